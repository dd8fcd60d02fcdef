/*
 * Robolectric tests for the pronunciation screen and the tutorial. The screen is opened with the
 * conjugation of "hablar" whose tense id is 1. The tests step through its forms with previous and
 * next, speak the shown form through the TextToSpeech shadow, and record and play audio. Recording
 * and playback are checked by reading the fragment's MediaRecorder, MediaPlayer and audio file
 * through Host.campo and inspecting their shadows. Other tests cover a denied microphone
 * permission, an engine callback arriving on a background thread, and a full lifecycle cycle that
 * resets recording. The last test pages through the four tutorial pages and checks that skipping
 * closes the tutorial.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import es.zaltanex.verbo.fragment.RecordFragment;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Verbo;
import es.zaltanex.verbo.model.dao.DaoFactory;

/** Pronunciation practice and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void recordScreenOpensTheTutorialAndStepsThroughTheForms() {
        RecordActivity a = grabar();
        // Opening the record screen starts the tutorial right away; getNextStartedActivity
        // captures that intent instead of launching it.
        assertEquals(TutorialActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("hablo", titulo(a));
        // Previous on the first form keeps "hablo", so the list does not wrap around.
        a.findViewById(R.id.ivAnterior).performClick();
        assertEquals("hablo", titulo(a));
        // Six taps on next move through the remaining five forms. The sixth still shows "hablan",
        // so next on the last form stays put, and the following previous gives "habláis".
        String[] formas = {"hablas", "habla", "hablamos", "habláis", "hablan", "hablan"};
        for (String f : formas) {
            a.findViewById(R.id.ivSiguiente).performClick();
            assertEquals(f, titulo(a));
        }
        a.findViewById(R.id.ivAnterior).performClick();
        assertEquals("habláis", titulo(a));
    }

    @Test
    public void speakerSpeaksTheShownForm() {
        RecordActivity a = grabar();
        a.findViewById(R.id.ivSiguiente).performClick();
        a.findViewById(R.id.ivAltavoz).performClick();
        TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speaker speaks the currently shown form, here the second one, not the first.
        assertEquals("hablas", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void recordsThenPlaysTheRecordingBackAndLeaves() throws Exception {
        RecordActivity a = grabar();
        RecordFragment f = (RecordFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        a.findViewById(R.id.ivGrabar).performClick();
        // Host.campo reads the fragment's private fields, so the test can check the recorder
        // writes to the same file it later plays.
        MediaRecorder recorder = (MediaRecorder) Host.campo(f, "mRecorder");
        File audio = (File) Host.campo(f, "audioFile");
        assertEquals(audio.getAbsolutePath(), shadowOf(recorder).getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // Play is disabled while recording; the second tap on record stops it and releases the
        // recorder.
        assertFalse(a.findViewById(R.id.ivReproducir).isEnabled());
        a.findViewById(R.id.ivGrabar).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(audio.getName().endsWith(".3gp") && audio.exists());

        // Registers the recorded path with ShadowMediaPlayer, with a duration of 1000 ms and no
        // preparation delay, so the player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.findViewById(R.id.ivReproducir).performClick();
        MediaPlayer player = (MediaPlayer) Host.campo(f, "mPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // While playing, record is disabled; a second tap on play stops playback and enables
        // record again.
        assertFalse(a.findViewById(R.id.ivGrabar).isEnabled());
        a.findViewById(R.id.ivReproducir).performClick();
        assertTrue(a.findViewById(R.id.ivGrabar).isEnabled());

        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordingWithoutPermissionLeavesTheButtonsReady() {
        RecordActivity a = grabar();
        // Permission is denied after the screen opened, so both taps on record take the denied
        // path and play must stay enabled.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        a.findViewById(R.id.ivGrabar).performClick();
        a.findViewById(R.id.ivGrabar).performClick();
        assertTrue(a.findViewById(R.id.ivReproducir).isEnabled());
    }

    @Test
    public void speechStateShowsAndLeavingResetsTheRecording() throws Exception {
        ActivityController<RecordActivity> c = Robolectric.buildActivity(RecordActivity.class, intent()).setup();
        Host.idle();
        RecordActivity a = c.get();
        a.findViewById(R.id.ivAltavoz).performClick();
        TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onStart is called on another thread, as a real engine calls it. The handler captures
        // anything thrown there, and idle then runs the UI work the listener posted, which
        // disables the speaker.
        Thread motor = new Thread(() -> shadowOf(tts).getUtteranceProgressListener().onStart("1"));
        final Throwable[] fallo = new Throwable[1];
        motor.setUncaughtExceptionHandler((t, e) -> fallo[0] = e);
        motor.start();
        motor.join();
        Host.idle();
        assertEquals(null, fallo[0]);
        assertFalse(a.findViewById(R.id.ivAltavoz).isEnabled());

        a.findViewById(R.id.ivGrabar).performClick();
        // A full pause-to-resume cycle during recording must leave play enabled again, and the
        // next tap on record must reach the recording state.
        c.pause().stop().restart().start().resume();
        assertTrue(a.findViewById(R.id.ivReproducir).isEnabled());
        a.findViewById(R.id.ivGrabar).performClick();
        RecordFragment f = (RecordFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf((MediaRecorder) Host.campo(f, "mRecorder")).getState());
    }

    @Test
    public void tutorialStepsThroughFourPagesAndCloses() {
        TutorialActivity t = Host.abrir(TutorialActivity.class, new Intent(ctx, TutorialActivity.class));
        ViewPager pager = (ViewPager) t.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(i, pager.getCurrentItem());
            // instantiateItem returns the page's fragment, and idle lets it create its view before
            // the text is read.
            Fragment pagina = (Fragment) ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, i);
            Host.idle();
            assertEquals(t.getString(new int[]{R.string.tutorial_texto1, R.string.tutorial_texto2, R.string.tutorial_texto3,
                    R.string.tutorial_texto4}[i]), ((TextView) pagina.getView().findViewById(R.id.tvTexto)).getText().toString());
            // Continue advances one page; on the fourth page it finishes the activity instead.
            pagina.getView().findViewById(R.id.btnContinuar).performClick();
            Host.idle();
        }
        assertTrue(t.isFinishing());
        TutorialActivity salta = Host.abrir(TutorialActivity.class, new Intent(ctx, TutorialActivity.class));
        salta.findViewById(R.id.btnSkip).performClick();
        assertTrue(salta.isFinishing());
    }

    private RecordActivity grabar() {
        return Host.abrir(RecordActivity.class, intent());
    }

    private Intent intent() {
        Verbo hablar = DaoFactory.getVerboDao(ctx).buscar("hablar");
        Conjugacion presente = null;
        for (Conjugacion c : hablar.getConjugacions()) {
            // Keeps the last conjugation whose tense id is 1; if none matches, the extra is null.
            if (c.getTiempo().getId() == 1) presente = c;
        }
        return new Intent(ctx, RecordActivity.class).putExtra("item", presente);
    }

    private static String titulo(RecordActivity a) {
        return ((TextView) a.findViewById(R.id.tvTitulo)).getText().toString();
    }
}
