/*
 * Lists every conjugation of the verb in the "item" Acepcion, loaded for the level stored in the
 * configuration and sorted by tense order. Tapping an entry opens an HtmlDialog with that tense's
 * description.
 */
package es.zaltanex.verbo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.fragment.dialog.HtmlDialog;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.VerboConjAdapter;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Verbo;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.model.dao.impl.VerboDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VerboConjFragment extends RecyclerFragment {

    Acepcion acp;

    @Override
    public void inicializar(View view) {

        ConfiguracionDao daoC = DaoFactory.getConfiguracionDao(getContext());
        // The user's level from the saved configuration decides which conjugations the verb lookup
        // returns.
        int nivel = daoC.buscar().getNivel();

        // The "item" argument must be an Acepcion. Its verb is looked up again with the level.
        acp = (Acepcion) getArguments().getSerializable("item");
        VerboDaoImpl dao = new VerboDaoImpl(getContext());
        Verbo verbo = dao.buscar(acp.getVerbo(), nivel);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.listado_recyclerView);

        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The verb's conjugations are copied into a list so they can be sorted.
        List<Conjugacion> lista = new ArrayList<Conjugacion>();
        lista.addAll(verbo.getConjugacions());

        Collections.sort(lista, new ConjComparator());

        // The list is passed as a raw List to match the adapter's parameter.
        VerboConjAdapter adapter = new VerboConjAdapter(getContext(), (List) lista, false, true,
				new BuscarService() {
                    @Override
                    public void buscar(Bundle bundle) {
                        Conjugacion item = (Conjugacion) bundle.getSerializable("item");
                        HtmlDialog.getInstance(item.getTiempo().getDescripcion())
                                .show(getFragmentManager(), getString(R.string.app_name));
                    }
                });

        mRecyclerView.setAdapter(adapter);

        // The adapter gets the acepcion after it is attached to the view.
        adapter.setAcepcion(acp);

    }

    /**
     * Left empty. All setup happens in inicializar.
     */
    @Override
    public void iniciar() {

    }

    @Override
    public int getLayout() {
        return R.layout.frag_conjugacion;
    }

    /**
     * Orders conjugations by their tense's orden, ascending. For orden 3 against 1 it returns 1,
     * so the first one sorts after the second. Equal orders return 0.
     */
    public class ConjComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {

            Conjugacion conj1 = (Conjugacion) lhs;
            Conjugacion conj2 = (Conjugacion) rhs;

            return conj1.getTiempo().getOrden() > conj2.getTiempo().getOrden() ? 1 : (conj1
                    .getTiempo().getOrden() < conj2.getTiempo().getOrden() ? -1 : 0);
        }

    }

}
