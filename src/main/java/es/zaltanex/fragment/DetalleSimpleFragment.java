package es.zaltanex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment of a single layout: it inflates getLayout() and hands the view to inicializar().
 */
public abstract class DetalleSimpleFragment extends Fragment {

    public DetalleSimpleFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(getLayout(), container, false);
        inicializar(rootView);

        return rootView;
    }

    public void inicializar(final View view) {

    }

    public abstract int getLayout();

}
