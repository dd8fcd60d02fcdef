/*
 * Shows one Acepcion's learned state as a single image and toggles it on tap. onCreateDialog reads
 * the item from the arguments set by newInstance and picks the image. onClick flips the "0"/"1"
 * value, swaps the image, saves the item, reports it to the listener if one is set, and closes the
 * dialog one second later. The image for the learned state depends on the language stored in the
 * configuration.
 */
package es.zaltanex.verbo.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.model.dao.impl.AcepcionDaoImpl;

import java.util.Timer;
import java.util.TimerTask;

public class AprendidoDialog extends DialogFragment implements View.OnClickListener {

    public static final String PARAM_ITEM = "item";
    public static final String PARAM_APR = "aprendido";
    /**
     * Read from the arguments in onCreateDialog; onClick relies on it being set there and changes
     * it in place before saving.
     */
    Acepcion item;

    /** Listener del dialogo. */
    public OnSubmitListener mListener;
    /**
     * Kept so the delayed close in onClick can cancel this same dialog.
     */
    Dialog dialog;
    /**
     * Delay in milliseconds, as Timer.schedule takes it, between a tap and the dialog closing.
     */
    final int SCREEN_DELAY = 1000;


    public AprendidoDialog() {
    }

    /**
     * Crea un Dialog instance y pasa los argumentos al fragment.
     *
     * @param item verbo
     * @return dialog
     */
    public static AprendidoDialog newInstance(Object item) {
        AprendidoDialog frag = new AprendidoDialog();
        Bundle args = new Bundle();
        // The cast throws ClassCastException if item is not an Acepcion; the value is stored as
        // Serializable, so Acepcion must implement it.
        args.putSerializable(PARAM_ITEM, (Acepcion) item);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_aprendido);

        item = (Acepcion) getArguments().get(PARAM_ITEM);

        ImageView ivApr = (ImageView) dialog.findViewById(R.id.ivApr);

        // Only "0" and "1" set an image here; for "1", idioma 1 gives select_si, idioma 2 gives
        // select_yes, and other idioma values set none.
        switch (item.getAprendido()) {
            case "0":
                ivApr.setImageResource(R.drawable.select_no);
                break;
            case "1":
                ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getContext());
                switch (dao.buscar().getIdioma()) {
                    case 1:
                        ivApr.setImageResource(R.drawable.select_si);
                        break;
                    case 2:
                        ivApr.setImageResource(R.drawable.select_yes);
                        break;
                }
                break;
        }

        ivApr.setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Toggles the state: "0" becomes "1" with the image for the configured language, and "1"
        // becomes "0" with select_no; other values change nothing but are still saved and
        // reported.
        switch (item.getAprendido()) {
            case "0":
                ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getContext());
                switch (dao.buscar().getIdioma()) {
                    case 1:
                        ((ImageView) view).setImageResource(R.drawable.select_si);
                        break;
                    case 2:
                        ((ImageView) view).setImageResource(R.drawable.select_yes);
                        break;
                }
                item.setAprendido("1");
                break;
            case "1":
                item.setAprendido("0");
                ((ImageView) view).setImageResource(R.drawable.select_no);
                break;
        }

        AcepcionDaoImpl dao = new AcepcionDaoImpl(getContext());
        dao.actualizar(item);

        // A dialog made again after a restart has no listener; the item is saved all the same.
        // PARAM_APR is the key that identifies this result.
        if (mListener != null)
            mListener.onSubmit(PARAM_APR, item);

        // Created here on the UI thread, so its posts run there; the timer thread must not touch
        // the dialog itself.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                dialog.cancel();
            }
        };

        final Timer t = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the timer's own thread after this single run,
                // and the close itself is posted back to the UI thread.
                t.cancel();
                handler.post(update);
            }
        };

        t.schedule(task, SCREEN_DELAY);
    }


    /**
     * Asigna el listener al dialog.
     */
    public void setListener(OnSubmitListener mListener) {
        this.mListener = mListener;
    }

    public interface OnSubmitListener {
        void onSubmit(Object key, Object result);
    }
}
