/*
 * Toolbar activity that shows PasoFragment under the menu_paso title.
 */
package es.zaltanex.verbo;

import android.support.v4.app.Fragment;

import es.zaltanex.verbo.fragment.PasoFragment;

/**
 * Toolbar screen of the lessons of the user's level.
 */
public class PasoActivity extends ToolbarActivity {

    @Override
    public Fragment getDetailFragment() {
        return new PasoFragment();
    }

    @Override
    public int getTitulo() {
        return R.string.menu_paso;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs after every resume, not only the first: language, then level, then the remaining
        // setup.
        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }

}
