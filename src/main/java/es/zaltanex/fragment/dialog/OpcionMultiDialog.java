/*
 * Lets the user pick OpcionItem entries and hands the result to a BuscarService when the dialog is
 * cancelled. In multi mode each tap goes to the adapter's setSelectedItem, then the adapter's
 * items and selection flags are copied into lista and selectedItems; the accept view then cancels
 * the dialog. In single mode the accept view is hidden, and a tap stores just that item and
 * cancels at once. Either way onCancel builds the bundle from lista, so back or an outside touch
 * report the same way.
 */
package es.zaltanex.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import es.zaltanex.adapter.OpcionAdapter;
import es.zaltanex.model.OpcionItem;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.verbo.R;

import java.util.ArrayList;
import java.util.List;

public class OpcionMultiDialog  extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	public static final String PARAM_OPCIONES = "opciones";
	public static final String PARAM_MULTI = "multi";
	private static final String PARAM_LISTENER = "listener";
	/**
	 * Selection flags handed to each new adapter; null until a tap in multi mode copies them from
	 * the adapter.
	 */
	private boolean[] selectedItems;
	private List<OpcionItem> lista;
	
	public static OpcionMultiDialog getInstance(BuscarService listener, ArrayList<OpcionItem> opciones, boolean multi) {
        OpcionMultiDialog frag = new OpcionMultiDialog();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_LISTENER, listener);
        args.putSerializable(PARAM_OPCIONES, opciones);
        args.putBoolean(PARAM_MULTI, multi);
        frag.setArguments(args);
        return frag;
    }
	
	/**
	 * Passes the current selectedItems, which is still null when the dialog is first built.
	 */
	public OpcionAdapter getAdapter(ArrayList<OpcionItem> items) {
		return new OpcionAdapter(getActivity(), R.layout.item_opcion_list, items, selectedItems);
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		@SuppressWarnings("unchecked")
		ArrayList<OpcionItem> items = (ArrayList<OpcionItem>) getArguments().getSerializable(PARAM_OPCIONES);
		
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_menu_multi);
        
        ListView mList = (ListView)dialog.findViewById(R.id.lvOpciones);
        OpcionAdapter adapter = getAdapter(items);
        mList.setAdapter(adapter);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setOnItemClickListener(this);

        dialog.setOnCancelListener(null);
        dialog.setCancelable(true);
        
        TextView tv = (TextView) dialog.findViewById(R.id.tvAceptar);
        // In multi mode the accept view ends the selection; in single mode it is removed, and a
        // tap ends the selection instead.
        if( getArguments().getBoolean(PARAM_MULTI) ){
        	tv.setOnClickListener(this);
        }else{
        	tv.setVisibility(View.GONE);
        }

        return dialog;
    }

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		
		OpcionAdapter oAdapter = (OpcionAdapter) adapter.getAdapter();
		
		if( getArguments().getBoolean(PARAM_MULTI) ){
			oAdapter.setSelectedItem(position);
			
			oAdapter.notifyDataSetChanged();
			
	        lista = oAdapter.getOpciones();
	        selectedItems = oAdapter.getSelectedItems();
		}else{
			// Single mode reports a one-element list holding only the tapped item.
			lista = new ArrayList<OpcionItem>();
			lista.add( oAdapter.getItem(position));
			
			// Cancel, not dismiss, so that onCancel runs and delivers the item.
			getDialog().cancel();
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		BuscarService listener = getArguments().getParcelable(PARAM_LISTENER);
        
        Bundle args = new Bundle();
        
        // If no row was tapped, lista is null and the listener gets a bundle without the options
        // key.
        if(lista != null)
        	args.putSerializable(PARAM_OPCIONES, (ArrayList<OpcionItem>) lista);
        
        listener.buscar(args);
	}

	@Override
	public void onClick(View v) {
		getDialog().cancel();
	}
}
