/*
 * Robolectric tests that walk the exercise screens as a user would: practice sessions, the result
 * screen, the test intro, graded tests and verb exercises. Each test seeds state through the DAOs,
 * opens activities with Host.abrir or Host.siguiente, taps views and polls with Host.esperar while
 * the pager moves by itself. Sounds are checked by comparing each player's data source with
 * Host.sonido. This works because preparar maps asset descriptors to the same apk@offset strings
 * and gives every packed sound a length of 300 ms.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import es.zaltanex.verbo.fragment.NotaTestFragment;
import es.zaltanex.verbo.fragment.dialog.CorrectasDialog;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Listaejercicios;
import es.zaltanex.verbo.model.PuntuacionApp;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

/** Exercises, tests and grades. */
@RunWith(RobolectricTestRunner.class)
public class EjerciciosTest {

    /**
     * Page id opened with test "1"; its graded test has three exercises and stores its score under
     * subnivelid=23.
     */
    private static final int PAGINA_TEST = 5;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // Must run before any DAO use, because it drops the cached DAOs and database helper so
        // each test gets a new database.
        Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void practiceRunsInBatchesAndEndsOnTheResult() throws Exception {
        final List<ShadowMediaPlayer> sonidos = new java.util.ArrayList<ShadowMediaPlayer>();
        // Collects each player's shadow in creation order, so index 0 is the first sound the
        // session plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sonidos.add(shadow));
        EjerciciosActivity a = ejercicios(1, "0");
        // From the stored state this session shows two pages and moves the list's iteration to 1.
        // A later test shows that starting at iteration 1 gives a one-page batch.
        assertEquals(2, pager(a).getAdapter().getCount());
        assertEquals(1, lista(1).getIteracion());
        assertEquals("1/2", ((TextView) a.findViewById(R.id.tvProgreso)).getText().toString());
        View p0 = Host.paginaActual(a).getView();
        p0.findViewById(R.id.tv0).performClick();
        assertEquals(View.VISIBLE, p0.findViewById(R.id.iv0).getVisibility());
        // Equal sources pin which asset file the player was handed.
        assertEquals(Host.sonido("ejercicios/ding.mp3"), sonidos.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, sonidos.get(0).getState());
        // The pager advances by itself after an answer; esperar runs the looper until it does, or
        // fails after twenty seconds.
        Host.esperar(() -> pager(a).getCurrentItem() == 1);
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tvProgreso)).getText().toString());
        View p1 = Host.paginaActual(a).getView();
        p1.findViewById(R.id.tv1).performClick();
        assertEquals(View.VISIBLE, p1.findViewById(R.id.iv1).getVisibility());
        assertEquals(View.VISIBLE, p1.findViewById(R.id.iv0).getVisibility());
        assertEquals("trabajan", ((EditText) p1.findViewById(R.id.etRespuesta)).getText().toString());
        assertEquals(Host.sonido("ejercicios/chord.mp3"), sonidos.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, sonidos.get(1).getState());
        // Host.siguiente waits for the next started activity, checks that it is NotaActivity and
        // opens it with that same intent, so the extras read below are what the session sent.
        NotaActivity nota = Host.siguiente(a, NotaActivity.class);
        assertTrue(a.isFinishing());
        // One of the two taps counts: the result gets aciertos 1 of ejercicios 2, and the bubble
        // text ends in 1/2.
        assertEquals(1, nota.getIntent().getIntExtra("aciertos", -1));
        assertEquals(2, nota.getIntent().getIntExtra("ejercicios", -1));
        assertTrue(((TextView) nota.findViewById(R.id.tvBocadillo)).getText().toString().endsWith("1/2"));
    }

    @Test
    public void writtenAnswerIsCheckedAndAnEmptyOneIsFlagged() throws Exception {
        final List<ShadowMediaPlayer> sonidos = new java.util.ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sonidos.add(shadow));
        Listaejercicios l = lista(1);
        // Seeding iteration 1 before opening gives a single-page batch, as the count check
        // confirms.
        l.setIteracion(1);
        DaoFactory.getListaejerciciosDao(ctx).actualizar(l);
        EjerciciosActivity a = ejercicios(1, "0");
        assertEquals(1, pager(a).getAdapter().getCount());
        View p = Host.paginaActual(a).getView();
        Button corregir = (Button) p.findViewById(R.id.btnCorregir);
        // Correcting an empty box shows the mark but keeps the button on corregir, so the slot
        // still waits for an answer.
        corregir.performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ivCorrecta).getVisibility());
        assertEquals(a.getString(R.string.accion_corregir), corregir.getText().toString());
        ((EditText) p.findViewById(R.id.etRespuesta)).setText("hablas");
        corregir.performClick();
        assertEquals(a.getString(R.string.accion_continuar), corregir.getText().toString());
        assertEquals(R.drawable.bien, shadowOf(((ImageView) p.findViewById(R.id.ivCorrecta)).getDrawable()).getCreatedFromResId());
        // 300 ms of looper time covers the registered length, so player 1 reaches END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.END, sonidos.get(1).getState());
        // The third press, now labelled continuar, ends the one-page session.
        corregir.performClick();
        NotaActivity nota = Host.siguiente(a, NotaActivity.class);
        assertEquals(1, nota.getIntent().getIntExtra("aciertos", -1));
    }

    @Test
    public void aCorrectedSlotContinuesOnceByTheButtonAndItsSoundEnds() throws Exception {
        final List<ShadowMediaPlayer> sonidos = new java.util.ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sonidos.add(shadow));
        EjerciciosActivity a = ejercicios(1, "0");
        View p0 = Host.paginaActual(a).getView();
        p0.findViewById(R.id.tv0).performClick();
        Button corregir = (Button) p0.findViewById(R.id.btnCorregir);
        assertEquals(a.getString(R.string.accion_continuar), corregir.getText().toString());
        // Pressing continuar moves to page 1 at once. The 1.5 s wall-clock wait and idle then show
        // that no second, timed advance follows and no activity starts.
        corregir.performClick();
        Host.idle();
        assertEquals(1, pager(a).getCurrentItem());
        Thread.sleep(1500);
        Host.idle();
        assertEquals(1, pager(a).getCurrentItem());
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
        // Player 0 was started by the tap on tv0, and its 300 ms has to run on the looper before
        // it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.END, sonidos.get(0).getState());
    }

    @Test
    public void leavingASessionClosesIt() throws Exception {
        EjerciciosActivity a = ejercicios(1, "0");
        a.findViewById(R.id.llIndice).performClick();
        assertTrue(a.isFinishing());

        Listaejercicios l = lista(1);
        // Reset to 0 so the second opening starts its batch from iteration 0, whatever the first
        // opening left.
        l.setIteracion(0);
        DaoFactory.getListaejerciciosDao(ctx).actualizar(l);
        // Built with a controller instead of Host.abrir, so the test can pause, stop and destroy
        // it right after an answer.
        ActivityController<EjerciciosActivity> c = Robolectric.buildActivity(EjerciciosActivity.class,
                new Intent(ctx, EjerciciosActivity.class).putExtra("id", 1).putExtra("test", "0")).setup();
        Host.idle();
        Host.paginaActual(c.get()).getView().findViewById(R.id.tv0).performClick();
        c.get().findViewById(R.id.llIndice).performClick();
        c.pause().stop().destroy();
        // Waits past any delayed step the answer scheduled, then runs the looper after
        // destruction. The test only needs this to end with the activity destroyed and nothing
        // thrown.
        Thread.sleep(1500);
        Host.idle();
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void resultScreenRetriesContinuesAndAsksForARating() {
        Intent datos = new Intent(ctx, NotaActivity.class).putExtra("id", 1).putExtra("test", "0")
                .putExtra("aciertos", 0).putExtra("ejercicios", 2).putExtra("repetir", true);
        NotaActivity nota = Host.abrir(NotaActivity.class, datos);
        assertEquals(nota.getString(R.string.lola_suspenso), ((TextView) nota.findViewById(R.id.tvBocadillo)).getText().toString());
        assertEquals(nota.getString(R.string.accion_probar_rep), ((Button) nota.findViewById(R.id.btnProbar)).getText().toString());
        nota.findViewById(R.id.btnProbar).performClick();
        Intent otra = shadowOf(nota).getNextStartedActivity();
        assertEquals(EjerciciosActivity.class.getName(), otra.getComponent().getClassName());
        assertEquals(1, otra.getIntExtra("id", 0));

        // The same intent is reopened for each case. The user is still premium as preparar left
        // them, so continue finishes at once.
        NotaActivity premium = Host.abrir(NotaActivity.class, datos);
        premium.findViewById(R.id.btnContinuar).performClick();
        assertTrue(premium.isFinishing());
        // This leaves getPagina(1) at 1; the two later continues raise it to 3.
        assertEquals(1, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getPagina(1));

        gratuito();
        NotaActivity libre = Host.abrir(NotaActivity.class, datos);
        libre.findViewById(R.id.btnContinuar).performClick();
        // For a free user who has not rated, continue shows a rating dialog. Its positive button
        // stores valoracion and starts an ACTION_VIEW intent.
        android.support.v7.app.AlertDialog valorar = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        valorar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(DaoFactory.getConfiguracionDao(ctx).buscar().isValoracion());
        assertEquals(Intent.ACTION_VIEW, shadowOf(libre).getNextStartedActivity().getAction());

        // With valoracion now stored, a free user also continues straight to finishing.
        NotaActivity valorada = Host.abrir(NotaActivity.class, datos);
        valorada.findViewById(R.id.btnContinuar).performClick();
        assertTrue(valorada.isFinishing());
        assertEquals(3, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getPagina(1));
    }

    @Test
    public void testIntroStartsOrSkips() {
        Intent datos = new Intent(ctx, InicioTestActivity.class).putExtra("id", PAGINA_TEST).putExtra("test", "1");
        InicioTestActivity intro = Host.abrir(InicioTestActivity.class, datos);
        intro.findViewById(R.id.btnContinuar).performClick();
        Intent test = shadowOf(intro).getNextStartedActivity();
        assertEquals(EjerciciosActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(PAGINA_TEST, test.getIntExtra("id", 0));
        assertTrue(intro.isFinishing());

        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(ctx);
        Configuracion cfg = dao.buscar();
        // Stores a known tema through the DAO before the skip, so the value of 3 read afterwards
        // comes from btnSkip.
        cfg.setTema(2, 1);
        dao.guardar(cfg);
        InicioTestActivity salta = Host.abrir(InicioTestActivity.class, datos);
        salta.findViewById(R.id.btnSkip).performClick();
        assertEquals(3, (int) dao.buscar().getTema(1));
        assertTrue(salta.isFinishing());
    }

    @Test
    public void testIsGradedStoredAndCanBeRetried() throws Exception {
        EjerciciosActivity a = ejercicios(PAGINA_TEST, "1");
        // Test mode on this page gives three exercises: two taps and one written answer.
        assertEquals(3, pager(a).getAdapter().getCount());
        Host.paginaActual(a).getView().findViewById(R.id.tv1).performClick();
        Host.esperar(() -> pager(a).getCurrentItem() == 1);
        Host.paginaActual(a).getView().findViewById(R.id.tv1).performClick();
        Host.esperar(() -> pager(a).getCurrentItem() == 2);
        View p = Host.paginaActual(a).getView();
        ((EditText) p.findViewById(R.id.etRespuesta)).setText("comemos");
        p.findViewById(R.id.btnCorregir).performClick();
        // The first press checks comemos and the second continues; only after that does the
        // session start NotaTestActivity.
        p.findViewById(R.id.btnCorregir).performClick();
        NotaTestActivity nota = Host.siguiente(a, NotaTestActivity.class);
        float grade = nota.getIntent().getFloatExtra("item", -1);
        // The grade arrives as a float extra. 33.3 matches one of three answers counted right, 100
        // × 1 / 3.
        assertEquals(33.3f, grade, 0.1f);
        assertEquals("A1.1", nota.getIntent().getStringExtra("subnivel"));
        // Exactly one score row is saved for subnivel 23, and it holds the value the result screen
        // received.
        List<PuntuacionApp> guardadas = DaoFactory.getPuntuacionDao(ctx).lista("subnivelid=23", null, null);
        assertEquals(1, guardadas.size());
        assertEquals(grade, guardadas.get(0).getPuntuacion(), 0.01f);

        // The fragment is not in content_frame right after opening, so the test polls for it. The
        // grade of 33.3 then shows as 33%.
        Host.esperar(() -> nota.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotaTestFragment);
        assertEquals("33%", ((TextView) nota.findViewById(R.id.tvNota)).getText().toString());
        nota.findViewById(R.id.btnProbar).performClick();
        InicioTestActivity intro = Host.siguiente(nota, InicioTestActivity.class);
        intro.findViewById(R.id.btnContinuar).performClick();
        EjerciciosActivity otra = Host.siguiente(intro, EjerciciosActivity.class);
        // Retrying goes back through the intro and rebuilds the full three-page test.
        assertEquals(3, pager(otra).getAdapter().getCount());
    }

    @Test
    public void passedTestContinuesOrShowsProgress() throws Exception {
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(ctx);
        Configuracion cfg = dao.buscar();
        // Same seed as the intro test. The progress button of a passed test leaves getTema(1) at 3
        // and getPagina(1) at 0.
        cfg.setTema(2, 1);
        dao.guardar(cfg);
        Intent datos = new Intent(ctx, NotaTestActivity.class).putExtra("id", PAGINA_TEST).putExtra("test", "1")
                .putExtra("item", 100f).putExtra("subnivel", "A1.1");
        NotaTestActivity nota = Host.abrir(NotaTestActivity.class, datos);
        assertEquals(nota.getString(R.string.lola_excelente), ((TextView) nota.findViewById(R.id.tvBocadillo)).getText().toString());
        Host.esperar(() -> nota.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotaTestFragment);
        nota.findViewById(R.id.btnProgreso).performClick();
        assertEquals(ProgresoActivity.class.getName(), shadowOf(nota).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, (int) dao.buscar().getTema(1));
        assertEquals(0, (int) dao.buscar().getPagina(1));

        // A second instance saves state, stays stopped for 3.5 s of wall time and is then brought
        // back. The fragment must reappear, and continue must still finish the screen.
        ActivityController<NotaTestActivity> c = Robolectric.buildActivity(NotaTestActivity.class, datos).setup();
        c.pause().saveInstanceState(new Bundle()).stop();
        Thread.sleep(3500);
        c.restart().start().resume();
        NotaTestActivity sigue = c.get();
        Host.esperar(() -> sigue.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotaTestFragment);
        sigue.findViewById(R.id.btnContinuar).performClick();
        assertTrue(sigue.isFinishing());
    }

    @Test
    public void verbExercisesEndInTheHitsDialog() throws Exception {
        // Takes the first sense of hablar from the DAO and passes it to the verb activity as the
        // item extra.
        Acepcion hablar = (Acepcion) DaoFactory.getAcepcionDao(ctx).lista("v.verbo='hablar'", null, null).get(0);
        ActivityController<EjerciciosVerboActivity> c = Robolectric.buildActivity(EjerciciosVerboActivity.class,
                new Intent(ctx, EjerciciosVerboActivity.class).putExtra("item", hablar)).setup();
        Host.idle();
        EjerciciosVerboActivity a = c.get();
        assertTrue(((TextView) a.findViewById(R.id.tvVerbo)).getText().toString().startsWith("hablar - to speak"));
        assertEquals(2, pager(a).getAdapter().getCount());
        CorrectasDialog dialog = completar(a);
        // completar answers both pages and returns the dialog found by the app name tag; 2/2 means
        // both answers counted.
        assertEquals("2/2", ((TextView) dialog.getDialog().findViewById(R.id.tvCorrectas)).getText().toString());
        // Back does not close the dialog. btnProbar then returns to page 0 and leaves the list's
        // iteration at 1.
        dialog.getDialog().onBackPressed();
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.btnProbar).performClick();
        Host.idle();
        assertEquals(0, pager(a).getCurrentItem());
        assertEquals(1, lista13().getIteracion());
        completar(a).getDialog().findViewById(R.id.btnContinuar).performClick();
        Host.idle();
        assertTrue(a.isFinishing());

        // A fresh instance with the same intent is completed and then recreated, as on rotation.
        // The dialog comes back, and its continue returns the pager to page 0.
        c = Robolectric.buildActivity(EjerciciosVerboActivity.class, a.getIntent()).setup();
        Host.idle();
        completar(c.get());
        c.recreate();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinuar).performClick();
        Host.idle();
        assertEquals(0, pager(c.get()).getCurrentItem());
    }

    /**
     * Answers the two-page verb session: it taps tv0, waits for page 1, types hablo, then checks
     * and continues. It looks the dialog up by tag only after idling, so the looper has run the
     * steps that show it.
     */
    private static CorrectasDialog completar(EjerciciosVerboActivity a) throws Exception {
        Host.paginaActual(a).getView().findViewById(R.id.tv0).performClick();
        Host.esperar(() -> pager(a).getCurrentItem() == 1);
        View p = Host.paginaActual(a).getView();
        ((EditText) p.findViewById(R.id.etRespuesta)).setText("hablo");
        p.findViewById(R.id.btnCorregir).performClick();
        p.findViewById(R.id.btnCorregir).performClick();
        Host.idle();
        return (CorrectasDialog) a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.app_name));
    }

    /**
     * Saves the user with premium off, so NotaActivity takes the free branch.
     */
    private void gratuito() {
        Usuario usr = DaoFactory.getUsuarioDao(ctx).buscar();
        usr.setPremium(false);
        DaoFactory.getUsuarioDao(ctx).guardar(usr);
    }

    private Listaejercicios lista13() {
        return (Listaejercicios) DaoFactory.getListaejerciciosDao(ctx).lista("acepcionId=1", null, null).get(0);
    }

    /**
     * First exercise list whose paginaId is pagina; its iteration selects the batch a session
     * opens.
     */
    private Listaejercicios lista(int pagina) {
        return (Listaejercicios) DaoFactory.getListaejerciciosDao(ctx).lista("paginaId=" + pagina, null, null).get(0);
    }

    /**
     * Test "0" is the practice mode and "1" the graded test, as these tests use them.
     */
    private EjerciciosActivity ejercicios(int pagina, String test) {
        return Host.abrir(EjerciciosActivity.class, new Intent(ctx, EjerciciosActivity.class).putExtra("id", pagina).putExtra("test", test));
    }

    /**
     * The pager of session pages, used by both exercise activities.
     */
    private static ViewPager pager(FragmentActivity a) {
        return (ViewPager) a.findViewById(R.id.pagerPaginas);
    }

}
