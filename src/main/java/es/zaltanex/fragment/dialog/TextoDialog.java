/*
 * Edits one text value. getInstance stores a ValorService listener and the starting text in the
 * arguments. onCreateDialog shows that text in an EditText with an OK button. onClick hides the
 * soft keyboard and passes the current text to the listener under the same valor key.
 */
package es.zaltanex.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import es.zaltanex.svc.ValorService;
import es.zaltanex.verbo.R;

public class TextoDialog  extends DialogFragment implements View.OnClickListener {
	
	public static final String PARAM_VALOR = "valor";
	/**
	 * Private key; callers read the result through PARAM_VALOR only.
	 */
	private static final String PARAM_LISTENER = "listener";
	
	public static TextoDialog getInstance(ValorService listener, String valor) {
        TextoDialog frag = new TextoDialog();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_LISTENER, listener);
        args.putString(PARAM_VALOR, valor);
        frag.setArguments(args);
        return frag;
    }

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_valor);
        dialog.setOnCancelListener(null);
        dialog.setCancelable(true);
        
        // OK is the only way a value reaches the listener; cancelling sends nothing.
        dialog.findViewById(R.id.butOK).setOnClickListener(this);
        
        EditText et = ((EditText)dialog.findViewById(R.id.etValor));
        et.setText(getArguments().getString(PARAM_VALOR));
        return dialog;
    }

	@Override
	public void onClick(View view) {
		// Read from the arguments on each click, so it is the instance restored with them.
		ValorService listener = getArguments().getParcelable(PARAM_LISTENER);
		EditText et = ((EditText)getDialog().findViewById(R.id.etValor));
		
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token to close the keyboard before the value is sent.
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		
		Bundle args = new Bundle();
        // The text is sent as typed, empty included, and this method does not close the dialog.
        args.putString(PARAM_VALOR, et.getText().toString());
        listener.valor(args);
	}
}
