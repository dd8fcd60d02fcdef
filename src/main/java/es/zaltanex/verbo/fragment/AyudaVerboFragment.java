/*
 * Overrides only the layout choice, leaving inflation and setup to the base fragment.
 */
package es.zaltanex.verbo.fragment;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.verbo.R;

public class AyudaVerboFragment extends DetalleSimpleFragment {
    @Override
    public int getLayout() {
        return R.layout.frag_ayuda_verbo;
    }
}
