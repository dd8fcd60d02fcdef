/*
 * Shows one page of verbs loaded with a stored SQL condition and ordered by v.verbo. iniciar calls
 * filtrar(null), which reuses the stored condition. A non-null condition replaces the stored one
 * before the query, so the page keeps showing the last filter when rebuilt. setUpData replaces the
 * adapter and, for a page with a saved tab or position, scrolls and clears the saved pair.
 */
package es.zaltanex.verbo.fragment;

import android.view.View;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.VerbosRecyclerAdapter;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class VerbosRecyclerFragment extends RecyclerFragment {

    public int tab;
    public int index;
    public String consulta;

    @Override
    public void inicializar(View v) {
        super.inicializar(v);
    }

    @Override
    public void iniciar() {
        filtrar(null);
    }

    @Override
    public void setUpData(Object result) {
        super.setUpData(result);
        VerbosRecyclerAdapter mAdapter = new VerbosRecyclerAdapter(
                getContext(),
                (ArrayList) result,
                null
        );
        mAdapter.setRecyclerView(mRecyclerView);
        mAdapter.setFragment(this);
        mRecyclerView.setAdapter(mAdapter);

        // For the first tab at position 0 nothing is restored; otherwise the list scrolls to index
        // and the saved verb tabs go back to {0, 0}.
        if(tab != 0 || index != 0){
            scrollTo(index);
            DaoFactory.getConfiguracionDao(getContext()).setTabsVerbos(0, 0);
        }
    }

    public void filtrar(String consulta){
        BasicDao acepcionDao = DaoFactory.getAcepcionDao(getContext());
        // Consulta de busqueda de palabra
        if(consulta == null){
            // With no condition set yet, getConsulta returns null and the DAO receives null as its
            // condition.
            consulta = getConsulta();
        }else{
            // Kept, so that the page loads the same condition when the pager builds it again.
            setConsulta(consulta);
        }
        List<?> verbos = acepcionDao.lista(
                consulta,
                "v.verbo",
                null
        );
        setUpData(verbos);
    }

    @Override
    public int getLayout() {
        return R.layout.frag_recyclerview;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getConsulta() {
        return consulta;
    }

    public void setConsulta(String consulta) {
        this.consulta = consulta;
    }

    public void scrollTo(int index){
        mRecyclerView.scrollToPosition(index);
    }
}
