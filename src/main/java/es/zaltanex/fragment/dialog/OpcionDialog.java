/*
 * Shows a list of strings in a dialog with no title and reports the tapped one to a BuscarService.
 * getInstance stores the listener as a Parcelable and the list as a Serializable in the arguments.
 * onCreateDialog binds that list to a ListView. onItemClick reads the listener back, sends a
 * bundle with the chosen text and its position, then dismisses. Cancelling the dialog sends
 * nothing.
 */
package es.zaltanex.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import es.zaltanex.svc.BuscarService;
import es.zaltanex.verbo.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OpcionDialog  extends DialogFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Key for the string list in the arguments; the option and index keys below name the entries
	 * of the bundle sent to the listener.
	 */
	public static final String PARAM_OPCIONES = "opciones";
	public static final String PARAM_OPCION = "opcion";
	public static final String PARAM_INDEX = "index";
	private static final String PARAM_LISTENER = "listener";
	
	public static OpcionDialog getInstance(BuscarService listener, ArrayList<String> opciones) {
        OpcionDialog frag = new OpcionDialog();
        Bundle args = new Bundle();
        // Keeping the listener in the arguments rather than a field means it comes back with them
        // when the fragment is recreated.
        args.putParcelable(PARAM_LISTENER, listener);
        args.putSerializable(PARAM_OPCIONES, opciones);
        frag.setArguments(args);
        return frag;
    }

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		@SuppressWarnings("unchecked")
		ArrayList<String> items = (ArrayList<String>) getArguments().getSerializable(PARAM_OPCIONES);
		
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_menu);
        
        ListView mList = (ListView)dialog.findViewById(R.id.lvOpciones);
        mList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setOnItemClickListener(this);

        dialog.setOnCancelListener(null);
        dialog.setCancelable(true);

        return dialog;
    }

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		BuscarService listener = getArguments().getParcelable(PARAM_LISTENER);
        
        Bundle args = new Bundle();
        // The item is taken from the adapter at the clicked position, so tapping the third row
        // sends that row's string with index 2.
        args.putSerializable(PARAM_OPCION, (Serializable) ((ArrayAdapter<?>)adapter.getAdapter()).getItem(position));
        args.putInt(PARAM_INDEX, position);
        
        listener.buscar(args);
        
        // Dismissing rather than cancelling, so the listener is called once per tap.
        dismiss();
	}
}
