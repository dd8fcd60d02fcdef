/*
 * Shows one sense, received as the serialized "item" argument, as a one-row list with buttons that
 * open the dialogue or exercise screens for it. inicializar reads that sense first, because the
 * exercise lookup and both click handlers use it. It then wires the buttons, hides the practice
 * button when no exercise rows exist, and fills the list. onClick forwards the same sense under
 * the "item" extra, and a private helper plays a bundled audio clip for it.
 */
package es.zaltanex.verbo.fragment;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.verbo.DialogosActivity;
import es.zaltanex.verbo.EjerciciosVerboActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.VerboLexicoAdapter;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class VerboLexicoFragment extends RecyclerFragment implements View.OnClickListener {

    /**
     * Set from the arguments in inicializar, and read by onClick, escuchar and tieneEjercicios.
     */
    Acepcion acp;

    @Override
    public void inicializar(View v) {
        acp = (Acepcion) getArguments().getSerializable("item");
        Button mBtnEscuchar = (Button) v.findViewById(R.id.btnEscuchar);
        Button mBtnPracticar = (Button) v.findViewById(R.id.btnPracticar);
        mBtnEscuchar.setOnClickListener(this);
        mBtnPracticar.setOnClickListener(this);
        // Must come after acp is assigned, since the exercise query is keyed by its id.
        tieneEjercicios(mBtnPracticar);
        // Lista de palabras
        mRecyclerView = (RecyclerView) v.findViewById(R.id.listado_recyclerView);
        mSwipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefeshLayout);
        // Set layout de la lista (linear)
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        ArrayList<Object> lista = new ArrayList<>();
        lista.add(acp);
        VerboLexicoAdapter mAdapter = new VerboLexicoAdapter(getContext(), lista);
        mRecyclerView.setAdapter(mAdapter);
        // El refresco solo se permite con el primer elemento visible por completo
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Swipe-to-refresh stays enabled only while row 0 is fully on screen; once the
                // first row is partly hidden the call returns another value and the gesture is
                // disabled.
                mSwipeRefresh.setEnabled(((LinearLayoutManager) mLayoutManager)
                        .findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
    }

    @Override
    public void iniciar() {
    }

    @Override
    public int getLayout() {
        return R.layout.frag_lexico;
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()){
            // Both buttons pass the same sense under the "item" extra, and only the target
            // activity differs.
            case R.id.btnEscuchar:
                i = new Intent(getActivity(), DialogosActivity.class);
                i.putExtra("item", acp);
                break;
            case R.id.btnPracticar:
                i = new Intent(getActivity(), EjerciciosVerboActivity.class);
                i.putExtra("item", acp);
                break;
        }

        startActivity(i);
    }

    private void escuchar(int num){
        // The clip is looked up as audio/<id>_<num>.mp3 in the assets, so for id 12 and num 3 it
        // is audio/12_3.mp3.
        String nombre = acp.getId() + "_" + num + ".mp3";
        // Any failure, including a missing asset, is swallowed, so nothing plays and no error
        // reaches the caller.
        try {
            AssetFileDescriptor afd = getActivity().getAssets().openFd("audio/"+nombre);
            if(afd != null){
                MediaPlayer ppActual = new MediaPlayer();
                ppActual.setDataSource(afd.getFileDescriptor());
                ppActual.prepare();
                ppActual.start();
            }

        }catch (Exception e){
            // No se ha encontrado el archivo para reproducir
        }
    }

    public void tieneEjercicios(Button mBtnPracticar){
        // Looks up exercise rows whose acepcionId equals this sense's id. An empty result hides
        // the button with GONE so it takes no space; otherwise the layout's visibility is kept.
        List lista = DaoFactory.getListaejerciciosDao(getActivity()).lista("acepcionId="+acp.getId(),
                null,
                null);
        if(lista.isEmpty()){
            mBtnPracticar.setVisibility(View.GONE);
        }
    }
}
