package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import es.zaltanex.verbo.fragment.EjerciciosVerboFragment;

public class EjerciciosVerboActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }

    @Override
    public Fragment getDetailFragment() {
        EjerciciosVerboFragment fragment = new EjerciciosVerboFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitulo() {
        return R.string.menu_verbo;
    }
}
