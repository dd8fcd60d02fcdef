/*
 * Names one layout resource for the base detail fragment to inflate and show.
 */
package es.zaltanex.verbo.fragment;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.verbo.R;

public class BienvenidoFragment extends DetalleSimpleFragment {
    @Override
    public int getLayout() {
        return R.layout.frag_bienvenido;
    }
}
