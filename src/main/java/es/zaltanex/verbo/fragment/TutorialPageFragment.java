/*
 * One tutorial page. The host sets the text, the image and a listener before the view is built,
 * and the continue button reports back through the listener.
 */
package es.zaltanex.verbo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.zaltanex.verbo.R;

public class TutorialPageFragment extends Fragment implements View.OnClickListener {

	/**
	 * Must be set through setListener before the continue button is pressed.
	 */
	OnSubmitListener mListener;
	int imagen;
	String texto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);
        inicializar(rootView);
        return rootView;
    }

	public void inicializar(View view) {

		TextView tvTexto = (TextView)view.findViewById(R.id.tvTexto);
		tvTexto.setText(texto);

		// The image is applied as the view's background, not as its image source.
		view.findViewById(R.id.ivTutorial).setBackgroundResource(imagen);
		
		view.findViewById(R.id.btnContinuar).setOnClickListener(this);
	}

    public int getLayout() {
        return R.layout.frag_tutorial_page;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnContinuar:
			mListener.continuar();
            break;

		default:
			break;
		}
	}

	/**
	 * Implemented by the host that turns pages, such as TutorialFragment.
	 */
	public interface OnSubmitListener {
		
		void continuar();

    }

	public void setListener(OnSubmitListener mListener) {
		this.mListener = mListener;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public void setImagen(int imagen) {
		this.imagen = imagen;
	}

}
