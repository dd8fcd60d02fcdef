/*
 * Fills a list with the ranking received from the server, sending the local scores first when they
 * are newer than the last update. iniciar compares two stored dates: if the update date is after
 * the save date it fetches the ranking with EnviarRanking and shows it. Otherwise it sends every
 * local score with EnviarPuntuacion, stores the current time as the update date and calls iniciar
 * again, which then fetches the ranking. Both network calls run in TareaEnvio's doInBackground,
 * and their results are handled in onPostExecute.
 */
package es.zaltanex.verbo.fragment;

import android.os.AsyncTask;
import android.view.View;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.util.DateUtil;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.ProgresoRankingNivelAdapter;
import es.zaltanex.verbo.model.PuntuacionApp;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.net.EnviarPuntuacion;
import es.zaltanex.verbo.net.EnviarRanking;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Recibe datos del servidor, enviados por usuario
 */

public class ProgresoRankingFragment extends RecyclerFragment {

    /**
     * Task types for TareaEnvio: fetch the ranking or send the scores.
     */
    static final int GET_RANKING = 0;
    static final int SEND_PUNT = 1;

    /**
     * Keys passed to the configuration dao to read and write the two dates; they are separate from
     * the task type values above.
     */
    static final int UPDATE_DATE = 0;
    static final int SAVE_DATE = 1;

    @Override
    public void inicializar(View view) {
        super.inicializar(view);
    }

    @Override
    public void iniciar(){
        TareaEnvio tarea;
        if (getActualizado())
            tarea = new TareaEnvio(GET_RANKING);
        else
            tarea = new TareaEnvio(SEND_PUNT);
        tarea.execute();
    }

    /**
     * Solicita el ranking al servidor
     */
    public Object send() throws Exception {
        EnviarRanking enviar = new EnviarRanking(getContext());
        return enviar.enviar();
    }

    public Object sendPuntuaciones() throws Exception {
        BasicDao dao = DaoFactory.getPuntuacionDao(getContext());
        List<PuntuacionApp> list = dao.lista(null, null, null);
        EnviarPuntuacion enviar = new EnviarPuntuacion(getContext(), list);
        return enviar.enviar();
    }

    /**
     * Almacena la actual fecha de actualizacion
     */
    public void storeUpdateDate() {
        Date date = new Date();
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getContext());
        // Uses the same pattern that getActualizado parses. This runs after any score send, even
        // when the send returned null, and the following iniciar then finds the ranking up to date
        // unless the save date is later than now.
        dao.guardar(DateUtil.formatDate(date, "dd/MM/yyyy HH:mm:ss"), UPDATE_DATE);

        iniciar();
    }

    @Override
    public void setUpData(Object result) {
        // A null result, such as after a failed request, becomes an empty list so the adapter
        // always gets a list.
        if (result == null) {
            items = new ArrayList<>();
        } else
            items = (ArrayList)result;

        super.setUpData(items);
        ProgresoRankingNivelAdapter recyclerAdapter = new ProgresoRankingNivelAdapter(getContext(), items, mRecyclerView);
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.setFocusable(false);
    }

    @Override
    public int getLayout() {
        return R.layout.frag_recyclerview;
    }

    /**
     * Comprobar si el ranking ya esta actualizado
     * Si no manda las puntuaciones y se actualiza el ranking, guarda la ultima hora de actualizacion
     */
    public boolean getActualizado(){
        // Starts as false, so a date that cannot be parsed leads to the scores being sent again.
        boolean resultado  = false;
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getContext());
        String updateDate = dao.buscar(UPDATE_DATE);
        String saveDate = dao.buscar(SAVE_DATE);

        try {
            Date update = DateUtil.parseDate(updateDate, "dd/MM/yyyy HH:mm:ss");
            Date save = DateUtil.parseDate(saveDate, "dd/MM/yyyy HH:mm:ss");
            // after is strict: two equal dates count as not updated.
            resultado = update.after(save);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultado;
    }


    private class TareaEnvio extends AsyncTask<Object, Integer, Object> {
        int tipo;

        /**
         *
         * @param tipo 0: traer ranking, 1: enviar puntuaciones
         */
        protected TareaEnvio(int tipo) {
            this.tipo = tipo;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                // Any exception is logged and null is returned, which gives an empty ranking or,
                // for a score send, still stores the update date.
                if (tipo == GET_RANKING)
                    return send();
                else
                    return sendPuntuaciones();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object objeto) {
            // Runs on the UI thread, so it can set the adapter or start the next task.
            if (tipo == GET_RANKING)
                setUpData(objeto);
            else
                storeUpdateDate();
        }
    }
}
