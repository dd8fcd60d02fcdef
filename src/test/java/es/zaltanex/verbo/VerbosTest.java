/*
 * Robolectric tests that drive the verb screens as a user would and check them against the seeded
 * data. VerbosActivity lists meanings in three tabs that a search box narrows. VerboActivity shows
 * one verb with a lexicon page and a conjugation page, and DialogosActivity plays the dialogue
 * sounds. Screens open through Host.abrir; the detail and dialogue screens get an Acepcion, looked
 * up by verb name, as the "item" extra. Row counts such as 26, 3 and 23 are those of the data
 * Host.preparar leaves, and each check on a UI action's effect follows a Host.idle call.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowTextToSpeech;


import es.zaltanex.fragment.dialog.HtmlDialog;
import es.zaltanex.verbo.fragment.VerboConjFragment;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.DaoFactory;

/** Verbs: browse, search, detail, learned, meaning, dialogues and conjugation. */
@RunWith(RobolectricTestRunner.class)
public class VerbosTest {

    /**
     * Robolectric's application context, used to build intents and to reach the DAOs and the
     * database.
     */
    private Context ctx;

    /**
     * Runs before each test, so every test starts from the state Host.preparar leaves; the context
     * is fetched after that call.
     */
    @Before
    public void setUp() throws Exception {
        Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void tabsListTheVerbsOfTheLevel() {
        VerbosActivity a = verbos();
        // Straight after opening, tab 0 holds 26 rows and tab 1 holds 3.
        assertEquals(26, Host.lista(a, 0).getAdapter().getItemCount());
        assertEquals(3, Host.lista(a, 1).getAdapter().getItemCount());
        // The third tab's list is read only after it is selected with Host.pestana, unlike tabs 0
        // and 1.
        Host.pestana(a, 2);
        assertEquals(23, Host.lista(a, 2).getAdapter().getItemCount());
    }

    @Test
    public void comingBackFromAVerbKeepsTheLists() {
        // Built through a controller rather than Host.abrir so the test can drive the lifecycle
        // step by step.
        ActivityController<VerbosActivity> c = Robolectric.buildActivity(VerbosActivity.class, new Intent(ctx, VerbosActivity.class)).setup();
        Host.idle();
        // A full pause, stop, restart and resume cycle must leave tab 0 visible with its 26 rows.
        c.pause().stop().restart().start().resume();
        assertEquals(26, Host.lista(c.get(), 0).getAdapter().getItemCount());
        assertTrue(Host.lista(c.get(), 0).isShown());
        ((EditText) c.get().findViewById(R.id.etFiltro)).setText("habl");
        Host.idle();
        // After recreation tab 1 shows its full 3 rows, so the "habl" typed before recreation is
        // not applied to it; typing it again narrows it to 1.
        c.recreate();
        Host.idle();
        assertEquals(3, Host.lista(c.get(), 1).getAdapter().getItemCount());
        ((EditText) c.get().findViewById(R.id.etFiltro)).setText("habl");
        Host.idle();
        assertEquals(1, Host.lista(c.get(), 1).getAdapter().getItemCount());
    }

    @Test
    public void searchNarrowsTheTabsAndToleratesQuotes() {
        VerbosActivity a = verbos();
        ((EditText) a.findViewById(R.id.etFiltro)).setText("habl");
        // "habl" leaves one row in each of tabs 0 and 1 and none in tab 2.
        Host.idle();
        assertEquals(1, Host.lista(a, 0).getAdapter().getItemCount());
        assertEquals(1, Host.lista(a, 1).getAdapter().getItemCount());
        Host.pestana(a, 2);
        assertEquals(0, Host.lista(a, 2).getAdapter().getItemCount());
        ((EditText) a.findViewById(R.id.etFiltro)).setText("");
        // With the box cleared, going to tab 0 and back to tab 2 brings back its 23 rows.
        Host.pestana(a, 0);
        Host.pestana(a, 2);
        assertEquals(23, Host.lista(a, 2).getAdapter().getItemCount());
        Host.pestana(a, 0);
        ((EditText) a.findViewById(R.id.etFiltro)).setText("o'k");
        // The apostrophe in o'k checks that a quote in the filter yields an empty list rather than
        // an error, this time through the search button instead of by typing.
        a.findViewById(R.id.ibBuscar).performClick();
        Host.idle();
        assertEquals(0, Host.lista(a, 0).getAdapter().getItemCount());
        Host.pestana(a, 2);
        ((EditText) a.findViewById(R.id.etFiltro)).setText("com");
        Host.idle();
        // "com" matches nothing in tab 2 but one row in tab 1, which is checked without selecting
        // it.
        assertEquals(0, Host.lista(a, 2).getAdapter().getItemCount());
        assertEquals(1, Host.lista(a, 1).getAdapter().getItemCount());
        // Writes straight to SQLite, past the DAOs, to move meaning 4 to sublevel 31; after that a
        // "beb" search finds no row in tab 0.
        es.zaltanex.data.DBOpenHelper.getInstance(ctx).getWritableDatabase().execSQL("UPDATE acepcion SET subnivelid=? WHERE id=?", new Object[] {31, 4});
        ((EditText) a.findViewById(R.id.etFiltro)).setText("beb");
        Host.idle();
        assertEquals(0, Host.lista(a, 0).getAdapter().getItemCount());
    }

    @Test
    public void rowOpensTheDetailAndFreeUsersHaveALimit() {
        // Sets up a free user who has already visited four verbs, ids 20 to 23, and saves it
        // before the screen opens.
        Usuario usr = DaoFactory.getUsuarioDao(ctx).buscar();
        usr.setPremium(false);
        usr.getVisitedVerbos().addAll(java.util.Arrays.asList(20, 21, 22, 23));
        DaoFactory.getUsuarioDao(ctx).guardar(usr);
        VerbosActivity a = verbos();
        RecyclerView rv = Host.lista(a, 0);
        // Opening row 0 starts VerboActivity and records its verb, taking the visited list from 4
        // to 5 entries.
        rv.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // clicks made since the previous call.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(VerboActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, DaoFactory.getUsuarioDao(ctx).buscar().getVisitedVerbos().size());
        // Row 0 still opens with five verbs visited; row 1 then starts nothing and shows a dialog
        // instead.
        rv.getChildAt(0).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity());
        rv.getChildAt(1).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void learnedToggleFromARowShowsInTheKnownTab() {
        VerbosActivity a = verbos();
        RecyclerView rv = Host.lista(a, 0);
        View fila = rv.getChildAt(0);
        // Checks that row 0 is beber, so the flag asserted below belongs to the row that was
        // clicked.
        assertTrue(((TextView) fila.findViewById(R.id.tvVerbo)).getText().toString().startsWith("beber"));
        // The learned control on a row only opens a dialog; the dialog's ivApr button is what
        // writes the flag.
        fila.findViewById(R.id.rlApr).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivApr).performClick();
        Host.idle();
        assertEquals("1", acepcion("beber").getAprendido());
        // A fresh VerbosActivity reads the stored flag: the known tab grows from the 3 rows seen
        // in tabsListTheVerbsOfTheLevel to 4.
        assertEquals(4, Host.lista(verbos(), 1).getAdapter().getItemCount());
    }

    @Test
    public void detailShowsHeaderAndTogglesLearned() throws Exception {
        VerboActivity a = detalle("hablar");
        assertEquals("hablar", ((TextView) a.findViewById(R.id.tvVerbo)).getText().toString());
        assertEquals("to speak", ((TextView) a.findViewById(R.id.tvTraduccion)).getText().toString());
        // One toggle through the dialog leaves hablar stored as "0"; the second screen below sets
        // it back to "1".
        a.findViewById(R.id.ivApr).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivApr).performClick();
        Host.idle();
        assertEquals("0", acepcion("hablar").getAprendido());

        // A second screen built from the same intent opens the dialog and is recreated before the
        // dialog is confirmed; the write must still reach the database.
        ActivityController<VerboActivity> c = Robolectric.buildActivity(VerboActivity.class, a.getIntent()).setup();
        Host.idle();
        c.get().findViewById(R.id.ivApr).performClick();
        Host.idle();
        c.recreate();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivApr).performClick();
        Host.idle();
        assertEquals("1", acepcion("hablar").getAprendido());
    }

    @Test
    public void lexiconTabScrollsAndOpensDialoguesAndPractice() {
        VerboActivity a = detalle("hablar");
        // The lexicon page's list is scrolled before the buttons are used, so the buttons are
        // checked after a scroll.
        RecyclerView rv = (RecyclerView) pagina(a, 0).getView().findViewById(R.id.listado_recyclerView);
        rv.scrollBy(0, 10);
        Host.idle();
        // Practicar starts EjerciciosVerboActivity and Escuchar starts DialogosActivity; each
        // intent is taken off the queue before the next click.
        a.findViewById(R.id.btnPracticar).performClick();
        Intent practica = shadowOf(a).getNextStartedActivity();
        assertEquals(EjerciciosVerboActivity.class.getName(), practica.getComponent().getClassName());
        a.findViewById(R.id.btnEscuchar).performClick();
        Intent dialogos = shadowOf(a).getNextStartedActivity();
        assertEquals(DialogosActivity.class.getName(), dialogos.getComponent().getClassName());
        // Opens the dialogue screen from the very intent VerboActivity built, so its extras are
        // the ones the app sends.
        DialogosActivity d = Host.abrir(DialogosActivity.class, dialogos);
        assertEquals("hablar", ((TextView) d.findViewById(R.id.tvTitulo)).getText().toString());
        RecyclerView filas = (RecyclerView) d.findViewById(R.id.listado_recyclerView);
        assertEquals(2, filas.getAdapter().getItemCount());
        assertTrue(((TextView) filas.getChildAt(0).findViewById(R.id.tvDialogo)).getText().toString().contains("hablo un poco"));
        // The play and back clicks have no assertion beyond the screen finishing; they must simply
        // run without failing.
        filas.getChildAt(0).findViewById(R.id.ivPlay).performClick();
        d.findViewById(R.id.ivBack).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void dialoguePlayStartsThatRowsSound() throws Exception {
        // The create listener collects the shadow of every MediaPlayer made, so each play click is
        // expected to add exactly one.
        final java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (String verbo : new String[] {"hablar", "comer"}) {
            Acepcion ac = acepcion(verbo);
            DialogosActivity d = Host.abrir(DialogosActivity.class, new Intent(ctx, DialogosActivity.class).putExtra("item", ac));
            RecyclerView filas = (RecyclerView) d.findViewById(R.id.listado_recyclerView);
            for (int fila = 1; fila <= 2; fila++) {
                int antes = players.size();
                filas.getChildAt(fila - 1).findViewById(R.id.ivPlay).performClick();
                assertEquals(antes + 1, players.size());
                ShadowMediaPlayer p = players.get(antes);
                // Each row plays its own file, named from the meaning id and the 1-based row: for
                // a meaning with id 5, row 2 would be audio/5_2.mp3.
                assertEquals(Host.sonido("audio/" + ac.getId() + "_" + fila + ".mp3"), p.getDataSource());
                assertEquals(ShadowMediaPlayer.State.STARTED, p.getState());
            }
            // After both rows have played, the next-to-last player, row 1's, is in END, so
            // starting row 2's sound released it.
            assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
        }
    }

    @Test
    public void conjugationTabShowsTensesSpeaksAndExplains() {
        VerboActivity a = detalle("hablar");
        // pestanaDetalle also asserts that page 1 is a VerboConjFragment.
        pestanaDetalle(a, 1);
        RecyclerView tiempos = (RecyclerView) pagina(a, 1).getView().findViewById(R.id.listado_recyclerView);
        // Two tenses at this level, present first, and the present has six person forms.
        assertEquals(2, tiempos.getAdapter().getItemCount());
        View presente = tiempos.getChildAt(0);
        assertEquals("PRESENTE", ((TextView) presente.findViewById(R.id.tvTiempo)).getText().toString().toUpperCase());
        RecyclerView personas = (RecyclerView) presente.findViewById(R.id.listado_recyclerView);
        assertEquals(6, personas.getAdapter().getItemCount());
        // Host.plegable acts on the present tense's view before its first person row is clicked.
        Host.plegable(presente);
        personas.getChildAt(0).findViewById(R.id.ivPlay).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The first person's play button speaks "hablo" through TextToSpeech rather than playing a
        // sound file.
        assertEquals("hablo", shadowOf(tts).getLastSpokenText());
        presente.findViewById(R.id.llMas).performClick();
        Host.idle();
        // llMas shows an HtmlDialog, added to the page's fragment manager with the app name as its
        // tag.
        assertTrue(pagina(a, 1).getFragmentManager().findFragmentByTag(a.getString(R.string.app_name)) instanceof HtmlDialog);
        presente.findViewById(R.id.btnPracticar).performClick();
        Intent practica = shadowOf(a).getNextStartedActivity();
        // Practice from a tense sends tipo 1 and the Conjugacion of tense 1 as a serializable
        // extra.
        assertEquals(1, practica.getIntExtra("tipo", 0));
        assertEquals(1, (int) ((Conjugacion) practica.getSerializableExtra("conjugacion")).getTiempo().getId());
        presente.findViewById(R.id.btnEscuchar).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Scrolls far enough to bind position 1; the past tense's person list stays GONE.
        tiempos.scrollBy(0, 2000);
        View pasado = tiempos.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, pasado.findViewById(R.id.rlRecycler).getVisibility());
    }

    private VerbosActivity verbos() {
        return Host.abrir(VerbosActivity.class, new Intent(ctx, VerbosActivity.class));
    }

    private VerboActivity detalle(String verbo) {
        return Host.abrir(VerboActivity.class, new Intent(ctx, VerboActivity.class).putExtra("item", acepcion(verbo)));
    }

    /**
     * Builds the where clause by putting the name inside quotes, so callers pass only names
     * without quotes; it returns the first matching meaning, and an empty result fails the test.
     */
    private Acepcion acepcion(String verbo) {
        return (Acepcion) DaoFactory.getAcepcionDao(ctx).lista("v.verbo='" + verbo + "'", null, null).get(0);
    }

    /**
     * Every page lookup idles first, so callers need not.
     */
    private static Fragment pagina(Activity a, int i) {
        Host.idle();
        return Host.tabs(a).pages.get(i);
    }

    private static void pestanaDetalle(Activity a, int i) {
        Host.pestana(a, i);
        assertTrue(Host.tabs(a).pages.get(i) instanceof VerboConjFragment);
    }
}
