package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import es.zaltanex.verbo.fragment.ComprarFragment;

public class ComprasActivity extends ToolbarActivity {

    @Override
    public Fragment getDetailFragment() {
        ComprarFragment fragment = new ComprarFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitulo() {
        return R.string.drawer_comprar;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }

}
