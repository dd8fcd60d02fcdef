/*
 * Shows the result of one round of exercises, using the "aciertos" and "ejercicios" values in the
 * fragment arguments. inicializar computes the success ratio and uses it to pick a character image
 * and speech-bubble text. It also labels the retry button according to the "repetir" flag and
 * routes both buttons to onClick. Retry restarts EjerciciosActivity with the same arguments.
 * Continue goes through guardarTema, which advances the stored page for the current level and then
 * either closes the screen or opens showPuntuarDialog.
 */
package es.zaltanex.verbo.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.verbo.EjerciciosActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

public class NotaFragment extends DetalleSimpleFragment implements View.OnClickListener {

    static final String PARAM_REP = "repetir";
    static final String PARAM_ACIERTOS = "aciertos";
    static final String PARAM_EJERCICIOS = "ejercicios";

    /**
     * Copied from the arguments on every inicializar call. The score text shows both values as
     * aciertos/ejercicios.
     */
    int aciertos;
    int ejercicios;

    @Override
    public void inicializar(View view) {
        super.inicializar(view);

        aciertos = getArguments().getInt(PARAM_ACIERTOS);
        ejercicios = getArguments().getInt(PARAM_EJERCICIOS);

        // Both branches set only the label; the button's action in onClick is the same either way.
        if (getArguments().getBoolean(PARAM_REP))
            ((Button) view.findViewById(R.id.btnProbar)).setText(getString(R.string.accion_probar_rep));
        else
           ((Button) view.findViewById(R.id.btnProbar)).setText(getString(R.string.accion_probar_mas));

        // The cast forces floating-point division, so 7 of 10 gives 0.7 rather than 0. With
        // ejercicios at 0, a result of 0/0 is NaN, which fails every comparison below and lands in
        // the last branch. Any positive aciertos over 0 gives Infinity and takes the first branch.
        double total = (double)aciertos/ejercicios;

        ImageView mIvLola = (ImageView) view.findViewById(R.id.ivLola);
        TextView mTvBocadillo = (TextView) view.findViewById(R.id.tvBocadillo);

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.btnContinuar).setOnClickListener(this);
        view.findViewById(R.id.btnProbar).setOnClickListener(this);

        // The bands are checked from the top down, so each one only catches what the previous band
        // missed. For example, 9/10 = 0.9 gets the top image, 8/10 the second, 5/10 the third and
        // 4/10 the failing one. The first three share the same message and differ only in the
        // image.
        if (total >= 0.9) {
            mIvLola.setImageDrawable(getResources().getDrawable(R.drawable.lola_5_5));
            mTvBocadillo.setText(getString(R.string.msg_bien) + "\n" + aciertos + "/" + ejercicios);
        }
        else if (total >= 0.7) {
            mIvLola.setImageDrawable(getResources().getDrawable(R.drawable.lola_4_5));
            mTvBocadillo.setText(getString(R.string.msg_bien) + "\n" + aciertos + "/" + ejercicios);
        }
        else if (total >= 0.5) {
            mIvLola.setImageDrawable(getResources().getDrawable(R.drawable.lola_3_5));
            mTvBocadillo.setText(getString(R.string.msg_bien) + "\n" + aciertos + "/" + ejercicios);
        }
        else {
            // Only the failing case replaces the score with a fixed text and changes the
            // background colour.
            mIvLola.setImageDrawable(getResources().getDrawable(R.drawable.lola_suspenso));
            mTvBocadillo.setText(getString(R.string.lola_suspenso));
            view.findViewById(R.id.llFondo).setBackgroundColor(getResources().getColor(R.color.listas));
        }

    }

    @Override
    public int getLayout() {
        return R.layout.frag_ejercicio_resultado;
    }

    @Override
    public void onClick(View view) {
        Intent i;

        switch (view.getId()) {

            case R.id.btnProbar:
                Bundle extra = getArguments();
                i = new Intent(getContext(), EjerciciosActivity.class);
                // Handing on the same arguments bundle gives the new activity the same values,
                // including the "repetir" flag.
                i.putExtras(extra);
                startActivity(i);
                // Finishing here keeps the old round out of the back stack once the new one
                // starts.
                getActivity().finish();
                break;
            case R.id.btnContinuar:
                guardarTema();
                break;
        }


    }

    /**
     * Moves the current level's page forward by one and saves it. Premium users then leave the
     * screen. Others are asked to rate the app until they have accepted once, and leave it after
     * that.
     */
    public void guardarTema() {
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getActivity());
        Configuracion cfg = dao.buscar();
        // The page counter is stored per level and read with the current level from the same
        // record. For example, page 3 of the current level becomes 4 before saving.
        int iPagina = cfg.getPagina(cfg.getNivel());

        cfg.setPagina(iPagina +1, cfg.getNivel());

        dao.guardar(cfg);

        if (DaoFactory.getUsuarioDao(getContext()).buscar().isPremium())
            getActivity().finish();
        else if (!DaoFactory.getConfiguracionDao(getContext()).buscar().isValoracion()) {
            showPuntuarDialog();
        } else
            getActivity().finish();
    }


    /**
     * The positive button stores valoracion as true before opening the store listing, so
     * guardarTema stops calling this dialog afterwards. It tries the market: scheme first and
     * falls back to the web listing when no app handles that scheme. The negative button only
     * closes the screen and saves nothing, so the prompt comes back after the next round.
     */
    public void showPuntuarDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getContext());

        alertDialogBuilder.setTitle(getContext().getString(R.string.dialog_puntuacion_verbo_title));
        alertDialogBuilder
                .setMessage(getContext().getString(R.string.dialog_puntuacion_verbo_menssage));
        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton(getContext().getString(R.string.msg_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        Configuracion config = DaoFactory.getConfiguracionDao(getContext()).buscar();
                        config.setValoracion(true);
                        DaoFactory.getConfiguracionDao(getContext()).guardar(config);

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + getContext().getPackageName())));
                        }

                    }
                })
                .setNegativeButton(getContext().getString(R.string.msg_later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        getActivity().finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // This is set on the built dialog after the builder's setCancelable(true), so it decides
        // the outcome: back presses and outside touches do not close the dialog.
        alertDialog.setCancelable(false);

        // show it
        alertDialog.show();
    }

}
