/*
 * Lets the user choose between two languages by tapping one of two images, then closes. The choice
 * goes as index 0 or 1, in a Bundle, to the BuscarService given in the arguments. The service
 * travels as a Parcelable inside the arguments, so it is read back at click time.
 */
package es.zaltanex.verbo.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;

import es.zaltanex.svc.BuscarService;
import es.zaltanex.verbo.R;

public class IdiomaDialog extends DialogFragment implements View.OnClickListener {

    private static final String PARAM_LISTENER = "listener";
    public static final String PARAM_INDEX = "index";

    public static IdiomaDialog getInstance(BuscarService listener, int actual) {
        IdiomaDialog frag = new IdiomaDialog();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_LISTENER, listener);
        args.putInt(PARAM_INDEX, actual);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_idioma);

        dialog.findViewById(R.id.ivEs).setOnClickListener(this);
        dialog.findViewById(R.id.ivEn).setOnClickListener(this);

        dialog.setOnCancelListener(null);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // ivEs gives 0 and ivEn gives 1; the result is sent under PARAM_INDEX before the dialog is
        // dismissed.
        int index = 0;
        switch (view.getId()) {
            case R.id.ivEs:
                index = 0;
                break;
            case R.id.ivEn:
                index = 1;
                break;
        }
        BuscarService service = getArguments().getParcelable(PARAM_LISTENER);
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_INDEX, index);
        service.buscar(bundle);
        dismiss();
    }
}
