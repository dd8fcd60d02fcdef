package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import es.zaltanex.verbo.fragment.NotificacionFragment;

public class NotificacionActivity extends ToolbarActivity {

    @Override
    public Fragment getDetailFragment() {
        NotificacionFragment fragment = new NotificacionFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitulo() {
        return R.string.verbos_verbo;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }

}
