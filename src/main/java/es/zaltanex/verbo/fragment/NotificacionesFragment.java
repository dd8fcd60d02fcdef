/*
 * Lists every stored notification in a RecyclerView. iniciar loads all rows with no filter or sort
 * and passes them to setUpData, which builds a NotificacionRecyclerAdapter and attaches it to the
 * recycler view.
 */
package es.zaltanex.verbo.fragment;

import android.view.View;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.NotificacionRecyclerAdapter;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class NotificacionesFragment extends RecyclerFragment {

    @Override
    public void inicializar(View view) {
        super.inicializar(view);
    }

    @Override
    public void iniciar() {
        List lista  = DaoFactory.getNotificacionDao(getContext()).lista(null, null, null);
        setUpData(lista);
    }

    @Override
    public void setUpData(Object result) {
        super.setUpData(result);
        // The cast requires the DAO to return an ArrayList, otherwise a ClassCastException is
        // thrown here.
        NotificacionRecyclerAdapter adapter = new NotificacionRecyclerAdapter(getContext(), (ArrayList)result);
        adapter.setRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.frag_recyclerview;
    }
}
