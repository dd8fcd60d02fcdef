package es.zaltanex.verbo.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import es.zaltanex.verbo.R;

/**
 * Shows the text passed as PARAM_ITEM and two buttons. The id of the pressed button is reported to
 * the listener.
 */
public class CorrectasDialog extends DialogFragment implements View.OnClickListener {

    /** Parametros recibidos. */
    public static final String PARAM_ITEM = "item";
    public static final String PARAM_REP = "repetir";

    /** Listener del dialogo. */
    public OnSubmitListener mListener;

    private boolean repetir;


    public CorrectasDialog() {
    }

    /**
     * Crea un Dialog instance y pasa los argumentos al fragment.
     *
     * @param item numero de notas
     * @return dialog
     */
    public static CorrectasDialog newInstance(Object item, boolean repetir) {
        CorrectasDialog frag = new CorrectasDialog();
        Bundle args = new Bundle();
        // item must be a String; any other type throws ClassCastException here.
        args.putString(PARAM_ITEM, (String) item);
        args.putBoolean(PARAM_REP, repetir);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nota_verbo);
        // Not cancelable, so the dialog only closes through one of the two buttons, and the
        // listener receives a result. The fragment's own flag is the one applied to the dialog.
        setCancelable(false);

        String notas = getArguments().getString(PARAM_ITEM);
        boolean repetir = getArguments().getBoolean(PARAM_REP);

        TextView tvNotas = (TextView) dialog.findViewById(R.id.tvCorrectas);
        tvNotas.setText(notas);

        // repetir only changes the label of btnProbar; the click handling is the same either way.
        if (repetir) {
            Button btnProbar = (Button) dialog.findViewById(R.id.btnProbar);
            btnProbar.setText(getString(R.string.accion_probar_rep));
        } else {
            Button btnProbar = (Button) dialog.findViewById(R.id.btnProbar);
            btnProbar.setText(getString(R.string.accion_probar_mas));
        }

        dialog.findViewById(R.id.btnProbar).setOnClickListener(this);
        dialog.findViewById(R.id.btnContinuar).setOnClickListener(this);

        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, with height fitted to the content. This runs in onStart, once the dialog
            // window exists.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener receives the view id, either R.id.btnProbar or R.id.btnContinuar. A dialog
        // made again after a restart has none, and its screen has started over: it only closes.
        dismiss();
        if (mListener != null)
            mListener.onSubmit(view.getId());
    }


    /**
     * Asigna el listener al dialog.
     */
    public void setListener(OnSubmitListener mListener) {
        this.mListener = mListener;
    }

    public interface OnSubmitListener {
        void onSubmit(Object result);
    }
}
