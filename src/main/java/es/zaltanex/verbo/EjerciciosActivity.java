package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import es.zaltanex.verbo.fragment.EjerciciosFragment;

public class EjerciciosActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ocultamos el toolbar.
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }

    @Override
    public Fragment getDetailFragment() {
        EjerciciosFragment fragment = new EjerciciosFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitulo() {
        return R.string.menu_paso;
    }

}
