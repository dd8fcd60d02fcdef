package es.zaltanex.verbo;

import android.support.v4.app.Fragment;

import es.zaltanex.verbo.fragment.ListasFragment;

public class ListasActivity extends ToolbarActivity {

    @Override
    public Fragment getDetailFragment() {
        ListasFragment fragment = new ListasFragment();
        return fragment;
    }

    @Override
    public int getTitulo() {
        return R.string.menu_lista;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }

}
