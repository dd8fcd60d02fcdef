package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import es.zaltanex.verbo.fragment.NotificacionesFragment;

public class NotificacionesActivity extends ToolbarActivity {

    @Override
    public Fragment getDetailFragment() {
        NotificacionesFragment fragment = new NotificacionesFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitulo() {
        return R.string.drawer_mensajes;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }

}
