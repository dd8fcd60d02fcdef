/*
 * Lets the user practise one conjugation. It shows the form for one person at a time, speaks it
 * aloud, records the user's voice to a file and plays that recording back. Presses reach onClick,
 * which calls onRecord or onPlay. Those start or stop the MediaRecorder or MediaPlayer and then
 * call toggle to swap the record and play icons. mStartRecording and mStartPlaying hold what the
 * next press does. Speech progress goes through togglePlay, which changes only the speaker icon.
 * onPause releases any running recorder or player and resets both flags, and onDestroy shuts the
 * speech helper down.
 */
package es.zaltanex.verbo.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.util.FileUtil;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.util.PermissionUtil;
import es.zaltanex.util.TtsUtil;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.TutorialActivity;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Personaconjugacion;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecordFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "AudioRecordTest";
    /**
     * Button states used by toggle and togglePlay. Ready enables both buttons, recording disables
     * play, and playing disables record.
     */
    private static final int EST_READY = 0;
    private static final int EST_GRABANDO = 1;
    private static final int EST_REPRODUCIENDO = 2;
    /**
     * Null whenever no recording runs. onRecord, onPause and the flag update in onClick test this.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Null whenever no playback runs. A new player is made for each playback and released when it
     * stops.
     */
    private MediaPlayer mPlayer = null;
    private TtsUtil tts;
    /**
     * Single .3gp file made in inicializar. Each recording writes over it and playback reads it.
     * It is null when setup failed, and then both start methods return at once.
     */
    private File audioFile;

    /**
     * True means the next press on the record button starts recording: after each press, it is
     * true when no recorder runs.
     */
    private boolean mStartRecording = true;
    /**
     * True means the next press on the play button starts playback. After a press it is true when
     * no player runs; the completion listener flips it.
     */
    private boolean mStartPlaying = true;
    private List<Personaconjugacion> personas;
    /**
     * Index into personas, starting at 0. anterior and siguiente keep it between 0 and size - 1.
     */
    private int actual;

    public RecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_record, container, false);
        inicializar(rootView);
        rootView.findViewById(R.id.content_frame).setBackgroundResource(GuiUtil.getTemaColor(getContext()));
        // Every time the view is built, TutorialActivity is opened on top of this screen.
        startActivity(new Intent(getActivity(), TutorialActivity.class));

        return rootView;
    }

    public void inicializar(View view) {
        try {
            // The progress listener is only attached on API 15 and later. On older versions the
            // speaker icon is never switched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                tts = new TtsUtil(getContext(), new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        togglePlay(view, EST_REPRODUCIENDO);
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        togglePlay(view, EST_READY);
                    }

                    @Override
                    public void onError(String utteranceId) {
                        togglePlay(view, EST_READY);
                    }
                });
            } else {
                tts = new TtsUtil(getContext());
            }
            audioFile = FileUtil.createFile(getActivity(), ".3gp");

            view.findViewById(R.id.ivGrabar).setOnClickListener(this);
            view.findViewById(R.id.ivReproducir).setOnClickListener(this);
            view.findViewById(R.id.ivAltavoz).setOnClickListener(this);
            view.findViewById(R.id.ivAnterior).setOnClickListener(this);
            view.findViewById(R.id.ivSiguiente).setOnClickListener(this);
            view.findViewById(R.id.ivBack).setOnClickListener(this);

            // Starts with both record and play enabled.
            toggle(view, EST_READY);

            // The "item" argument must be a Conjugacion. Its id is placed into the condition on
            // c.conjugacionid, and the rows are ordered by p.id.
            Conjugacion item = (Conjugacion) getArguments().getSerializable("item");
            BasicDao dao = DaoFactory.getPersonaconjugacionDao(getContext());
            personas = dao.lista("c.conjugacionid = " + item.getId(), "p.id", null);

            ((TextView) view.findViewById(R.id.tvTitulo)).setText(getActual());
        } catch (Exception e) {
            // Any failure above leaves audioFile null, so record and play presses do nothing.
            audioFile = null;
        }
    }

    /**
     * Strips hyphens, middle dots and the bold tags from the stored value. For example,
     * "ha-bl<b>o</b>" becomes "hablo".
     */
    public String getActual() {
        return personas.get(actual).getValor().replace("-", "").replace("<b>", "").replace("</b>", "").replace("·", "");
    }

    // Recording
    private void onRecord(boolean start) {
        // Icons switch to recording only if startRecording actually made a recorder. On failure
        // they stay ready.
        if (start) {
            startRecording();
            if (mRecorder != null)
                toggle(getView(), EST_GRABANDO);
        } else {
            stopRecording();
            toggle(getView(), EST_READY);
        }
    }

    /**
     * Same pattern for playback. A failed start keeps the ready icons, and the next press tries
     * again.
     */
    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
            if (mPlayer != null)
                toggle(getView(), EST_REPRODUCIENDO);
        } else {
            stopPlaying();
            toggle(getView(), EST_READY);
        }
    }

    private void startPlaying() {
        if (audioFile == null)
            return;
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(audioFile.getAbsolutePath());
            mPlayer.prepare();
            mPlayer.start();

            // After a press starts playback, mStartPlaying is false. At the end, onPlay(false)
            // releases the player and restores the icons, and then the flag flips back to true.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlay(mStartPlaying);
                    mStartPlaying = !mStartPlaying;
                }
            });
        } catch (IOException e) {
            // The player is released and nulled on failure, so onClick sets mStartPlaying back to
            // true.
            Log.e(LOG_TAG, "prepare() failed");
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Only reached while a player exists, because mStartPlaying is false only while mPlayer is
     * set.
     */
    private void stopPlaying() {
        mPlayer.release();
        mPlayer = null;
    }

    private void startRecording() {
        // Returns without creating a recorder when there is no file or record permission is not
        // granted, or when prepare fails.
        if (audioFile == null || !PermissionUtil.checkPermissionRecord(getContext())) {
            return;
        }
        // MediaRecorder needs this order: audio source, then output format, then file and encoder,
        // and prepare before start.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(audioFile.getAbsolutePath());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mRecorder.start();
    }

    /**
     * Only reached while a recorder exists, because mStartRecording is false only while mRecorder
     * is set.
     */
    private void stopRecording() {
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivBack:
                getActivity().finish();
                break;
            case R.id.ivAnterior:
                anterior();
                break;
            case R.id.ivAltavoz:
                escuchar();
                break;
            case R.id.ivSiguiente:
                siguiente();
                break;
            case R.id.ivGrabar:
                onRecord(mStartRecording);
                // The next press stops a recorder that runs and starts one otherwise.
                mStartRecording = mRecorder == null;
                break;
            case R.id.ivReproducir:
                onPlay(mStartPlaying);
                // The next press stops a running player and starts one otherwise.
                mStartPlaying = mPlayer == null;
                break;
            default:

                break;
        }
    }

    /**
     * At the first person the press is ignored.
     */
    private void anterior() {
        if (actual > 0) {
            actual--;
            TextView tvTitulo = (TextView) getView().findViewById(R.id.tvTitulo);
            tvTitulo.setText(getActual());
        }
    }

    /**
     * At the last person the press is ignored. With six persons, actual stays between 0 and 5.
     */
    private void siguiente() {
        if (actual < personas.size() - 1) {
            actual++;
            TextView tvTitulo = (TextView) getView().findViewById(R.id.tvTitulo);
            tvTitulo.setText(getActual());
        }
    }

    /**
     * Each string that TtsUtil.procesar returns for the current form is passed to speak in turn.
     */
    private void escuchar() {
        for (String texto : TtsUtil.procesar(getActual())) {
            tts.speak(texto);
        }
    }

    /**
     * Sets the record and play icons and their enabled state. Unknown states change nothing.
     */
    public void toggle(View view, int estado) {
        ImageView ivGrabar = (ImageView) view.findViewById(R.id.ivGrabar);
        ImageView ivReproducir = (ImageView) view.findViewById(R.id.ivReproducir);
        switch (estado) {
            case EST_READY:
                ivGrabar.setImageResource(R.drawable.grabar);
                ivGrabar.setEnabled(true);
                ivReproducir.setImageResource(R.drawable.reproducir);
                ivReproducir.setEnabled(true);
                break;
            case EST_GRABANDO:
                ivGrabar.setImageResource(R.drawable.grabando);
                ivGrabar.setEnabled(true);
                ivReproducir.setImageResource(R.drawable.reproducir);
                ivReproducir.setEnabled(false);
                break;
            case EST_REPRODUCIENDO:
                ivGrabar.setImageResource(R.drawable.grabar);
                ivGrabar.setEnabled(false);
                ivReproducir.setImageResource(R.drawable.reproduciendo);
                ivReproducir.setEnabled(true);
                break;
            default:
                break;
        }
    }

    public void togglePlay(final View view, final int estado) {
        // Speech callbacks arrive on the engine's thread: the change is made on the view's.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            view.post(new Runnable() {
                public void run() {
                    togglePlay(view, estado);
                }
            });
            return;
        }
        // Only the speaker icon changes. It is disabled while speech runs so a new request cannot
        // start.
        ImageView ivAltavoz = (ImageView) view.findViewById(R.id.ivAltavoz);
        switch (estado) {
            case EST_READY:
                ivAltavoz.setImageResource(R.drawable.altavoz);
                ivAltavoz.setEnabled(true);
                break;
            case EST_REPRODUCIENDO:
                ivAltavoz.setImageResource(R.drawable.altavoz_on);
                ivAltavoz.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running recorder is released without stop. The flag is reset so the next record press
        // starts a new recording.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            mStartRecording = true;
            toggle(getView(), EST_READY);
        }

        // The same reset for playback, so leaving the screen never keeps a player alive.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mStartPlaying = true;
            toggle(getView(), EST_READY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech engine this screen made.
        if (tts != null)
            tts.shutdown();
    }
}
