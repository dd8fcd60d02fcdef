/*
 * Displays two dialogue entries built from the Acepcion passed in the arguments in a vertical
 * RecyclerView, titled with the Acepcion's verb. Each Dialogo copies one text and file pair, and
 * the adapter also receives the Acepcion id. The back image finishes the host activity instead of
 * popping the fragment.
 */
package es.zaltanex.verbo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.DialogosAdapter;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Dialogo;

import java.util.ArrayList;
import java.util.List;

public class DialogosFragment extends Fragment implements View.OnClickListener {

    public static final String PARAM_ITEM = "item";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(),
                container, false);
        inicializar(rootView);
        return rootView;
    }

    public void inicializar(View view) {
        // The arguments must contain an Acepcion under PARAM_ITEM; a missing one fails with a
        // NullPointerException below.
        Acepcion acepcion = (Acepcion) getArguments().get(PARAM_ITEM);
        TextView textView = (TextView) view.findViewById(R.id.tvTitulo);
        textView.setText(acepcion.getVerbo().getVerbo());

        // The first dialogue takes getAudio as its text and getArchivo as its file, and the second
        // takes the "2" variants, in that order.
        Dialogo d1 = new Dialogo();
        d1.setTexto(acepcion.getAudio());
        d1.setArchivo(acepcion.getArchivo());

        Dialogo d2 = new Dialogo();
        d2.setTexto(acepcion.getAudio2());
        d2.setArchivo(acepcion.getArchivo2());

        List lista = new ArrayList<Object>();
        lista.add(d1);
        lista.add(d2);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.listado_recyclerView);
        // The list always holds exactly two items, so its size never changes.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);


        // The Acepcion id is handed to the adapter along with the two dialogues.
        DialogosAdapter mAdapter = new DialogosAdapter(getContext(), lista, acepcion.getId());
        mRecyclerView.setAdapter(mAdapter);

        view.findViewById(R.id.ivBack).setOnClickListener(this);
    }

    public int getLayout() {
        return R.layout.frag_dialogos;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }
}
