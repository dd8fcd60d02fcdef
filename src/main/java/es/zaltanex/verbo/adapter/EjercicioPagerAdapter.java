/*
 * Builds the pager page for each Ejercicio, choosing the fragment class from the exercise's type
 * id. The two BuscarService objects, corregir and continuar, are received in the constructor and
 * put into every page's arguments along with the item and its index.
 */
package es.zaltanex.verbo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import es.zaltanex.adapter.ResultadoPagerAdapter;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.verbo.fragment.EjercicioEscPageFragment;
import es.zaltanex.verbo.fragment.EjercicioPageFragment;
import es.zaltanex.verbo.model.Ejercicio;

import java.io.Serializable;
import java.util.List;

public class EjercicioPagerAdapter extends ResultadoPagerAdapter {

    private BuscarService corregir;
    private BuscarService continuar;

    public EjercicioPagerAdapter(FragmentManager fm, List<Ejercicio> lista, BuscarService corregir, BuscarService continuar) {
        super(fm, lista);
        this.corregir = corregir;
        this.continuar = continuar;
    }

    @Override
    public Fragment getFragment(int pos, Serializable item) {
        Fragment fragment = null;

        // Seleccionamos el tipo de ejercicio a mostrar
        if (((Ejercicio) item).getTipo().getId() == 1 || ((Ejercicio) item).getTipo().getId() == 2) {
            fragment = new EjercicioPageFragment();
        }
        else if (((Ejercicio) item).getTipo().getId() == 3) {
            fragment = new EjercicioEscPageFragment();
        }

        // Creamos los datos que le enviamos al Fragment
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putInt("index", pos);
        // putParcelable requires BuscarService to be Parcelable; the same two services go to every
        // page.
        args.putParcelable("corregir", corregir);
        args.putParcelable("continuar", continuar);

        // Enviamos los datos al Fragment
        fragment.setArguments(args);

        return fragment;
    }
}
