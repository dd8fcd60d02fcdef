/*
 * Progress screen built on ToolbarActivity: it shows a ProgresoFragment, created without
 * arguments, under the progress title.
 */
package es.zaltanex.verbo;

import android.support.v4.app.Fragment;

import es.zaltanex.verbo.fragment.ProgresoFragment;

public class ProgresoActivity extends ToolbarActivity {

    /** Iniciar fragment del progreso
     * @return Fragment*/
    public Fragment getDetailFragment() {
        ProgresoFragment fragment = new ProgresoFragment();
        return fragment;
    }

    /** Obtener el título
     * @return int */
    public int getTitulo() {
        return R.string.progreso_progreso;
    }

    @Override
    protected void onPostResume() {
        // Settings are re-read and the screen rebuilt on every resume, so changes saved while
        // another activity was in front appear on return.
        super.onPostResume();
        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }
}
