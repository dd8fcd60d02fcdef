/*
 * Verb screen built on ToolbarActivity: a VerboFragment receives the intent's extras, and the
 * header shows the verb title.
 */
package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import es.zaltanex.verbo.fragment.VerboFragment;

public class VerboActivity extends ToolbarActivity {

    /** Iniciar fragment verbo
     * @return Fragment*/
    public Fragment getDetailFragment() {
        VerboFragment fragment = new VerboFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

    /** Obtener el título
     * @return int */
    public int getTitulo() {
        return R.string.verbos_verbo;
    }

    @Override
    protected void onPostResume() {
        // Reloads the language and level and rebuilds the screen on each resume, so saved setting
        // changes show.
        super.onPostResume();
        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }
}
