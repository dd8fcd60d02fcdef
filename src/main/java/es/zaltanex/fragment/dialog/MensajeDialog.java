/*
 * Builds a simple alert dialog from a title and a message. getInstance resolves both to strings
 * and stores them in the fragment arguments, and onCreateDialog reads the two keys back, so the
 * text survives the fragment being recreated.
 */
package es.zaltanex.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A message with a title and an OK button.
 */
public class MensajeDialog extends DialogFragment {

    private static final String PARAM_TITULO = "titulo";
    private static final String PARAM_MENSAJE = "mensaje";

    public static MensajeDialog getInstance(Context context, int titulo, int mensaje) {
        MensajeDialog frag = new MensajeDialog();
        Bundle args = new Bundle();
        // The strings are resolved here with the caller's context, so onCreateDialog needs no
        // resource lookups.
        args.putString(PARAM_TITULO, context.getString(titulo));
        args.putString(PARAM_MENSAJE, context.getString(mensaje));
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(PARAM_TITULO))
                .setMessage(getArguments().getString(PARAM_MENSAJE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
