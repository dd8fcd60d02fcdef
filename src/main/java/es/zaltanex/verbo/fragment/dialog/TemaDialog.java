/*
 * Shows a full-screen list of topics to choose from. The options, the BuscarService and the
 * current topic id arrive through the arguments set by getInstance. They are handed, together with
 * the RecyclerView and the dialog itself, to a TemaNivelRecyclerAdapter. This class sets up no
 * click handling of its own.
 */
package es.zaltanex.verbo.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.Window;

import es.zaltanex.svc.BuscarService;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.TemaNivelRecyclerAdapter;

import java.util.ArrayList;

public class TemaDialog extends DialogFragment {

    private static final String PARAM_LISTENER = "listener";
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_OPCIONES = "opciones";
    public static final String PARAM_OPCION = "opcion";

    public static TemaDialog getInstance(BuscarService listener, ArrayList opciones, int temaActualId) {
        TemaDialog frag = new TemaDialog();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_LISTENER, listener);
        args.putSerializable(PARAM_OPCIONES, opciones);
        args.putInt(PARAM_INDEX, temaActualId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored with putSerializable in getInstance, so it is read back the same way; its
        // elements go to the adapter unchanged.
        ArrayList items = (ArrayList) getArguments().getSerializable(PARAM_OPCIONES);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_temas);

        BuscarService service = getArguments().getParcelable(PARAM_LISTENER);
        RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.lvOpciones);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        TemaNivelRecyclerAdapter mAdapter = new TemaNivelRecyclerAdapter(getContext(), items);
        mAdapter.setBuscarService(service);
        mAdapter.setRecyclerView(mRecyclerView);
        mAdapter.setDialog(dialog);
        mAdapter.setTemaActualId(getArguments().getInt(PARAM_INDEX));
        mRecyclerView.setAdapter(mAdapter);
        // Tells the RecyclerView that its size does not depend on the adapter's contents, so
        // changes to items do not force it to measure itself again.
        mRecyclerView.setHasFixedSize(true);

        dialog.setOnCancelListener(null);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart(), once the dialog is shown, so the window size set here
        // applies; both dimensions fill the screen, unlike the wrap-content height of the note
        // dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
