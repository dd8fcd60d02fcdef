/*
 * Verb list screen built on ToolbarActivity: a VerbosFragment receives the intent's extras, and
 * the header shows the menu verb title.
 */
package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import es.zaltanex.verbo.fragment.VerbosFragment;

public class VerbosActivity extends ToolbarActivity {

    /** Iniciar fragment verbos
     * @return Fragment*/
    public Fragment getDetailFragment() {
        VerbosFragment fragment = new VerbosFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

    /** Obtener el título
     * @return int */
    public int getTitulo() {
        return R.string.menu_verbo;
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
