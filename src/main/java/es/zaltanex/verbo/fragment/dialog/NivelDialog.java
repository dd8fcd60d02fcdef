/*
 * Lets the user pick a level by tapping an image, sends its index in a Bundle under PARAM_INDEX to
 * the BuscarService from the arguments, then closes. Users without premium can only get index 0:
 * any other choice is replaced by 0, and a second dialog offers to open ComprasActivity. The
 * activity is kept in a field so that offer can still start the purchase screen after this
 * fragment is dismissed.
 */
package es.zaltanex.verbo.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.facebook.FacebookSdk;

import es.zaltanex.svc.BuscarService;
import es.zaltanex.verbo.ComprasActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.dao.DaoFactory;

public class NivelDialog extends DialogFragment implements View.OnClickListener {

    private static final String PARAM_LISTENER = "listener";
    public static final String PARAM_INDEX = "index";
    /**
     * Saved in onCreateDialog for the premium dialog's button, which is pressed after dismiss()
     * has removed this fragment, when getActivity() no longer gives it.
     */
    private Activity activity;

    public static NivelDialog getInstance(BuscarService listener, int actual) {
        NivelDialog frag = new NivelDialog();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_LISTENER, listener);
        args.putInt(PARAM_INDEX, actual);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = this.getActivity();

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nivel);

        dialog.findViewById(R.id.ivA1).setOnClickListener(this);
        dialog.findViewById(R.id.ivA2).setOnClickListener(this);

        dialog.setOnCancelListener(null);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Each image id maps to its position: ivA1 is 0, ivA2 is 1, and so on up to ivC2 at 5; an
        // unknown id keeps 0.
        int index = 0;
        switch (view.getId()) {
            case R.id.ivA1:
                index = 0;
                break;
            case R.id.ivA2:
                index = 1;
                break;
            case R.id.ivB1:
                index = 2;
                break;
            case R.id.ivB2:
                index = 3;
                break;
            case R.id.ivC1:
                index = 4;
                break;
            case R.id.ivC2:
                index = 5;
                break;
        }
        BuscarService service = getArguments().getParcelable(PARAM_LISTENER);
        Bundle bundle = new Bundle();

        // Solo el primer nivel esta disponible sin premium
        if (!DaoFactory.getUsuarioDao(FacebookSdk.getApplicationContext()).buscar().isPremium() && index != 0) {
            // Example: a non-premium user taps ivA2, index 1 becomes 0, the premium offer is
            // shown, and the service still receives 0. A premium user gets 1 unchanged.
            index = 0;
            showPremiumDialog();
        }

        bundle.putInt(PARAM_INDEX, index);
        service.buscar(bundle);
        dismiss();
    }

    private void showPremiumDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(getString(R.string.dialog_premium_title));
        alertDialogBuilder.setMessage(getString(R.string.dialog_premium_message));
        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton(getString(R.string.accion_aceptar),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activity.startActivity(new Intent(activity, ComprasActivity.class));
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
