/*
 * Lists every local level with its progress: iniciar reads all levels from the level dao on the
 * calling thread and setUpData shows them with a ProgresoNivelAdapter.
 */
package es.zaltanex.verbo.fragment;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.ProgresoNivelAdapter;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;

/**
 * Carga los niveles locales y muestra el progreso de cada uno
 */

public class ProgresoTemaFragment extends RecyclerFragment {

    @Override
    public void iniciar(){
        BasicDao dao = DaoFactory.getNivelDao(getContext());
        setUpData(dao.lista(null, null, null));
    }

    @Override
    public void setUpData(Object result) {

        // The base class receives the raw result before the null check; a null is replaced with an
        // empty list only for the adapter below.
        super.setUpData(result);

        if (result == null) {
            items = new ArrayList<>();
        } else
            items = (ArrayList)result;

        ProgresoNivelAdapter recyclerAdapter = new ProgresoNivelAdapter(getContext(), items);
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.setFocusable(false);

    }

    @Override
    public int getLayout() {
        return R.layout.frag_recyclerview;
    }
}
