/*
 * Shows a list of verbs selected by level, type, tense, irregularity, person and filter text,
 * which the caller sets through the setters before the page starts. iniciar calls filtrar, which
 * builds the query from those fields rather than from its argument, orders it by v.verbo and hands
 * the result to setUpData. setUpData builds the adapter with the tense and restores a saved scroll
 * position.
 */
package es.zaltanex.verbo.fragment;

import android.view.View;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.VerbosRecyclerAdapter;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.dao.AcepcionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class VerbosListaRecyclerFragment extends RecyclerFragment{

    /**
     * Position of this page among its tabs; together with index, a non-zero value makes setUpData
     * scroll.
     */
    public int tab;
    public int index;
    public String nivel;
    public String tipo;
    public String tiempo;
    public String irregularidad;
    public String persona;
    public String filtro;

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
                tiempo
        );
        mAdapter.setRecyclerView(mRecyclerView);
        mAdapter.setFragment(this);
        mRecyclerView.setAdapter(mAdapter);

        // After scrolling, the stored list position is reset to {0, 0}, so a later start of the
        // screen opens at the top instead of restoring it again.
        if(tab != 0 || index != 0){
            scrollTo(index);
            DaoFactory.getConfiguracionDao(getContext()).setTabsListas(0, 0);
        }
    }

    /**
     * The consulta argument is not read, so passing null, as iniciar does, gives the same query.
     */
    public void filtrar(String consulta){
        AcepcionDao acepcionDao = DaoFactory.getAcepcionDao(getContext());
        List<Acepcion> verbos = acepcionDao.lista(
                nivel,
                tipo,
                tiempo,
                irregularidad,
                persona,
                filtro,
                "v.verbo"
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

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public void setIrregularidad(String irregularidad) {
        this.irregularidad = irregularidad;
    }

    public void setPersona(String persona) {
        this.persona = persona;
    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
    }

    public void scrollTo(int index){
        mRecyclerView.scrollToPosition(index);
    }
}
