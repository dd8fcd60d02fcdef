/*
 * Presents one fill-in-the-gap exercise page and checks a typed answer against the first stored
 * answer. The exercise comes from the arguments; its statement is split at the "*" gap into two
 * labels, and the page title is read from the Tiporespuesta row matching the exercise type. The
 * single button works in two modes chosen by its text: first correcting, then continuing. Each
 * mode reports to a BuscarService taken from the arguments: correction sends the page index plus a
 * result flag, and continuing sends null.
 */
package es.zaltanex.verbo.fragment;

import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Ejercicio;
import es.zaltanex.verbo.model.Respuesta;
import es.zaltanex.verbo.model.Tiporespuesta;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EjercicioEscPageFragment extends DetalleSimpleFragment implements View.OnClickListener {
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_CONTINUAR = "continuar";
    public static final String PARAM_CORREGIR = "corregir";
    public static final String PARAM_RES = "resultado";
    private Ejercicio item;
    private List<Respuesta> respuestas;
    public static final String DELIMITADORES = "*";
    private String selected = "";

    @Override
    public void inicializar(View view) {
        super.inicializar(view);
        // The title bar takes the colour resource returned by GuiUtil.getTemaColor for the current
        // context.
        view.findViewById(R.id.flTituloPag).setBackgroundColor(getResources().getColor(GuiUtil.getTemaColor(getContext())));
        item = (Ejercicio) getArguments().getSerializable("item");

        // Reads the type's name from the first row whose id matches; the query must return at
        // least one row.
        GuiUtil.setText(view, R.id.tvTituloPag,
                ((Tiporespuesta) DaoFactory.getTiporespuestaDao(getContext())
                        .lista("id=" + item.getTipo().getId(), null, null).get(0))
                        .getNombre(), Typeface.BOLD);
        GuiUtil.setText(view, R.id.tvTituloEj, item.getEnunciado(), Typeface.BOLD);
        // Works on a copy of the exercise's answers; only element 0 is used as the correct one.
        respuestas = new ArrayList<>(item.getRespuestas());
        ejercicio(view);
        view.findViewById(R.id.btnCorregir).setOnClickListener(this);
    }

    // The statement is split around the gap marked with DELIMITADORES
    private void ejercicio(View view) {
        // Tokens skip the "*", so "Yo * a casa" gives "Yo " and " a casa"; a leading "*" is
        // skipped, and a statement with no token throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(item.getEnunciado(), DELIMITADORES);
        GuiUtil.setText(view, R.id.tvParte1, st.nextToken(), Typeface.BOLD);
        if (st.hasMoreTokens()) {
            GuiUtil.setText(view, R.id.tvParte2, st.nextToken(), Typeface.BOLD);
        }
        // This replaces the statement shown in tvTituloEj during inicializar with the exercise's
        // word.
        GuiUtil.setText(view, R.id.tvTituloEj, item.getPalabra(), Typeface.NORMAL);
    }

    @Override
    public int getLayout() {
        return R.layout.item_ejercicio_esc;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCorregir:
                // The button's label is the mode switch: it reads accion_corregir until corregir
                // relabels it after a non-empty answer.
                if (((Button) view).getText().equals(getString(R.string.accion_corregir))) {
                    corregir();
                } else {
                    continuar();
                }
                break;
        }
    }

    private void corregir() {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_INDEX, getArguments().getInt(PARAM_INDEX));

        selected = ((EditText) getView().findViewById(R.id.etRespuesta)).getText().toString();

        // Exact, case-sensitive comparison: "Casa" against a stored "casa" counts as wrong.
        if (respuestas.get(0).getNombre().equals(selected)) {
            ((ImageView) getView().findViewById(R.id.ivCorrecta)).setImageDrawable(getResources().getDrawable(R.drawable.bien));
            getView().findViewById(R.id.ivCorrecta).setVisibility(View.VISIBLE);
            // PARAM_RES is added only on a correct answer, so receivers see it absent, not false,
            // after an error.
            bundle.putBoolean(PARAM_RES, true);
            reproducirSonido("ding.mp3");
        } else {
            ((ImageView) getView().findViewById(R.id.ivCorrecta)).setImageDrawable(getResources().getDrawable(R.drawable.error));
            getView().findViewById(R.id.ivCorrecta).setVisibility(View.VISIBLE);
            reproducirSonido("chord.mp3");
        }

        // An empty answer still shows the error mark and sound but neither relabels the button nor
        // notifies the service, so the user can retry.
        if (!selected.equals("")) {
            ((Button) getView().findViewById(R.id.btnCorregir)).setText(getString(R.string.accion_continuar));
            BuscarService buscarService = getArguments().getParcelable(PARAM_CORREGIR);
            buscarService.buscar(bundle);
        }
    }

    /**
     * Plays an asset from the ejercicios folder; if the file cannot be opened nothing plays, and
     * the player releases itself once playback completes.
     */
    public void reproducirSonido(String nombre){
        AssetFileDescriptor afd = null;
        try {
            afd = getContext().getAssets().openFd("ejercicios/" + nombre);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(afd != null){
            MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has taken the file descriptor,
                // offset and length.
                afd.close();
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    private void continuar() {
        BuscarService buscarService = getArguments().getParcelable(PARAM_CONTINUAR);
        // Continuing passes no bundle; the service advances with nothing from this page.
        buscarService.buscar(null);
    }
}
