/*
 * Tests the lesson screen, where the position within the course is saved through
 * Configuracion.setTema and setPagina, both read and written with the key 1. guardar writes a
 * theme and page before paso opens the activity, and tests read both the screen and the saved
 * values back. Continue moves through pages and then into the next theme. The index dialog jumps
 * between themes, but shows a premium dialog when a free user picks a theme in its third group.
 * Other cases cover verb markers in the page text, speech, exercise and test launches, and not
 * showing a closed index again after a pause.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.zaltanex.data.DBOpenHelper;
import es.zaltanex.verbo.fragment.PaginaPageFragment;
import es.zaltanex.verbo.fragment.TestPageFragment;
import es.zaltanex.verbo.fragment.dialog.TemaDialog;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

/** Lessons: the course screen, its pages, index, audio and exercises. */
@RunWith(RobolectricTestRunner.class)
public class PasoTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsTheFirstPageOfTheFirstTheme() {
        PasoActivity a = paso();
        // In theme 2 the progress reads 2 (see theCourseKeepsItsPositionWithinTheThemes), so the
        // bar follows the theme shown.
        assertEquals("1. Verbos en -ar", texto(a, R.id.tvTitulo));
        assertEquals("A1.1", texto(a, R.id.tvSubnivel));
        ProgressBar pb = (ProgressBar) a.findViewById(R.id.pbProgreso);
        assertEquals(3, pb.getMax());
        assertEquals(1, pb.getProgress());
        assertTrue(Host.paginaActual(a) instanceof PaginaPageFragment);
    }

    @Test
    public void continueWalksPagesAndThemesAndIsRemembered() {
        PasoActivity a = paso();
        a.findViewById(R.id.btnContinuar).performClick();
        Host.idle();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pagerPaginas)).getCurrentItem());
        // Saved positions are zero-based. The second page saves page 1, and the second theme saves
        // theme 1.
        assertEquals(1, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getPagina(1));
        a.findViewById(R.id.btnContinuar).performClick();
        Host.idle();
        assertEquals("2. Verbos en -er e -ir", texto(a, R.id.tvTitulo));
        assertEquals(1, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getTema(1));
        // A newly opened screen restores the saved theme.
        assertEquals("2. Verbos en -er e -ir", texto(paso(), R.id.tvTitulo));
    }

    @Test
    public void pageWithMarkersShowsTheModelAndTheNewVerbs() {
        PasoActivity a = paso();
        View pagina = Host.paginaActual(a).getView();
        RecyclerView modelo = (RecyclerView) pagina.findViewById(R.id.listado_recyclerView);
        assertEquals(View.VISIBLE, modelo.getVisibility());
        assertEquals(1, modelo.getAdapter().getItemCount());
        RecyclerView nuevos = (RecyclerView) pagina.findViewById(R.id.rlVerbosNuevos);
        assertEquals(2, nuevos.getAdapter().getItemCount());
        View trabajar = nuevos.getChildAt(0);
        View conj = trabajar.findViewById(R.id.frConjugacion);
        // A new verb's conjugation starts hidden, and ivApr shows it.
        assertEquals(View.GONE, conj.getVisibility());
        trabajar.findViewById(R.id.ivApr).performClick();
        assertEquals(View.VISIBLE, conj.getVisibility());
        // Host.plegable is applied to the shown conjugation before its btnEscuchar is pressed,
        // which starts RecordActivity.
        Host.plegable(conj);
        conj.findViewById(R.id.btnEscuchar).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The second new verb's conjugation is visible without any click, unlike the first.
        assertEquals(View.VISIBLE, nuevos.getChildAt(1).findViewById(R.id.frConjugacion).getVisibility());
    }

    @Test
    public void theCourseKeepsItsPositionWithinTheThemes() {
        PasoActivity a = paso();
        ((ViewPager) a.findViewById(R.id.pagerPaginas)).setCurrentItem(1);
        // From page index 1, continue moves to theme 2.
        a.findViewById(R.id.btnContinuar).performClick();
        Host.idle();
        assertEquals("2. Verbos en -er e -ir", texto(a, R.id.tvTitulo));

        // Example: theme 0 with saved page 5. Opening shows theme 2 with progress 2 and saves
        // theme 1 and page 0, so an out-of-range saved page advances to the start of the next
        // theme.
        guardar(0, 5);
        PasoActivity pasado = paso();
        assertEquals("2. Verbos en -er e -ir", texto(pasado, R.id.tvTitulo));
        assertEquals(2, ((ProgressBar) pasado.findViewById(R.id.pbProgreso)).getProgress());
        assertEquals(1, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getTema(1));
        assertEquals(0, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getPagina(1));

        // Continue on saved theme 5 leaves 5 saved, and the index dialog still opens from there.
        guardar(5, 0);
        PasoActivity ultimo = paso();
        ultimo.findViewById(R.id.btnContinuar).performClick();
        Host.idle();
        assertEquals(5, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getTema(1));
        ultimo.findViewById(R.id.llIndice).performClick();
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aModelVerbThatIsNotStoredListsNothing() {
        // Markers are HTML-escaped inside the stored page text. The %s slots take the tag name and
        // the verb, and %d takes the min value.
        String marca = "&lt;%s verbo=&quot;%s&quot; tiempo=&quot;1&quot; min=&quot;%d&quot;/&gt;";
        // "nada" names a model verb that is not stored, so the model list gets no adapter at all.
        // The stored verb "trabajar" still yields one new-verb row.
        String texto = "<p>Texto</p>" + String.format(marca, "modelo", "nada", 0) + String.format(marca, "nuevoverbo", "trabajar", 1);
        // Page row 1 is rewritten through DBOpenHelper before paso opens, so the activity reads
        // the new text.
        DBOpenHelper.getInstance(ctx).getWritableDatabase().execSQL("UPDATE pagina SET texto=? WHERE id=1", new Object[] {texto});
        View pagina = Host.paginaActual(paso()).getView();
        assertEquals(null, ((RecyclerView) pagina.findViewById(R.id.listado_recyclerView)).getAdapter());
        assertEquals(1, ((RecyclerView) pagina.findViewById(R.id.rlVerbosNuevos)).getAdapter().getItemCount());
    }

    @Test
    public void audioSpeaksTheShownPage() throws Exception {
        PasoActivity a = paso();
        a.findViewById(R.id.ivAudio).performClick();
        // Host.campo reads a field by name. The content fragment's tts field holds an object whose
        // own tts field is the TextToSpeech being checked.
        TextToSpeech tts = (TextToSpeech) Host.campo(Host.campo(a.getSupportFragmentManager().findFragmentById(R.id.content_frame), "tts"), "tts");
        assertEquals("Los verbos en ar. Yo hablo, tú hablas, él habla.", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void exercisesButtonOpensThePageExercises() {
        PasoActivity a = paso();
        // The first page has exercises, so the button is visible. It passes page id 1 and test "0"
        // as a string extra.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnEjercicios).getVisibility());
        a.findViewById(R.id.btnEjercicios).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(EjerciciosActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("id", 0));
        assertEquals("0", i.getStringExtra("test"));
    }

    @Test
    public void indexJumpsToAThemeAndFreeUsersGetPremiumOutside23() {
        PasoActivity a = paso();
        a.findViewById(R.id.llIndice).performClick();
        Host.idle();
        RecyclerView temas = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOpciones);
        // The index lists four groups. In the first group's first row, flActual marks the current
        // theme.
        assertEquals(4, temas.getAdapter().getItemCount());
        RecyclerView delSubnivel = (RecyclerView) temas.getChildAt(0).findViewById(R.id.listado_recyclerView);
        View actual = delSubnivel.getChildAt(0);
        assertEquals(View.VISIBLE, actual.findViewById(R.id.flActual).getVisibility());
        ((RecyclerView.Adapter) delSubnivel.getAdapter()).bindViewHolder(delSubnivel.getChildViewHolder(actual), 1);
        // Rebinding that row's holder to position 1 hides the mark and rebinding it to 0 brings it
        // back. The mark therefore follows the bound theme, not the view.
        assertEquals(View.GONE, actual.findViewById(R.id.flActual).getVisibility());
        ((RecyclerView.Adapter) delSubnivel.getAdapter()).bindViewHolder(delSubnivel.getChildViewHolder(actual), 0);
        // The second theme of the first group jumps the lesson there.
        delSubnivel.getChildAt(1).performClick();
        Host.idle();
        assertEquals("2. Verbos en -er e -ir", texto(a, R.id.tvTitulo));

        // For a free user, a theme in the third group opens a support AlertDialog and leaves theme
        // 2 on screen.
        Usuario usr = DaoFactory.getUsuarioDao(ctx).buscar();
        usr.setPremium(false);
        DaoFactory.getUsuarioDao(ctx).guardar(usr);
        a.findViewById(R.id.llIndice).performClick();
        Host.idle();
        temas = (RecyclerView) ((TemaDialog) a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.app_name)))
                .getDialog().findViewById(R.id.lvOpciones);
        ((RecyclerView) temas.getChildAt(2).findViewById(R.id.listado_recyclerView)).getChildAt(0).performClick();
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("2. Verbos en -er e -ir", texto(a, R.id.tvTitulo));
    }

    @Test
    public void aClosedIndexIsNotShownAgainOnComingBack() {
        // Built through a controller so this one activity can be paused and resumed.
        ActivityController<PasoActivity> c = Robolectric.buildActivity(PasoActivity.class, new Intent(ctx, PasoActivity.class)).setup();
        Host.idle();
        c.get().findViewById(R.id.llIndice).performClick();
        Host.idle();
        // The index is cancelled and the shown dialogs are counted. The resume must not raise that
        // count.
        ShadowDialog.getLatestDialog().cancel();
        Host.idle();
        int mostrados = ShadowDialog.getShownDialogs().size();
        c.pause();
        Host.idle();
        c.resume();
        Host.idle();
        assertEquals(mostrados, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void testThemeStartsTheTestIntroAndItsPageStartsTheTest() {
        // Saved theme 2 is a test theme. Opening starts InicioTestActivity with test "1" at once,
        // and continue on its page starts the exercises with the same id.
        guardar(2, 0);
        PasoActivity a = paso();
        Intent intro = shadowOf(a).getNextStartedActivity();
        assertEquals(InicioTestActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("1", intro.getStringExtra("test"));
        Fragment pagina = Host.paginaActual(a);
        assertTrue(pagina instanceof TestPageFragment);
        pagina.getView().findViewById(R.id.btnContinuar).performClick();
        Intent test = shadowOf(a).getNextStartedActivity();
        assertEquals(EjerciciosActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("1", test.getStringExtra("test"));
        assertEquals(intro.getIntExtra("id", 0), test.getIntExtra("id", -1));
    }

    /**
     * Writes theme and page with the key 1 and saves them, so the next paso opens at that
     * position.
     */
    private void guardar(int tema, int pagina) {
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(ctx);
        Configuracion cfg = dao.buscar();
        cfg.setTema(tema, 1);
        cfg.setPagina(pagina, 1);
        dao.guardar(cfg);
    }

    /**
     * Each call opens a new PasoActivity that reads the saved position.
     */
    private PasoActivity paso() {
        return Host.abrir(PasoActivity.class, new Intent(ctx, PasoActivity.class));
    }

    /**
     * Title and subnivel live in the fragment in content_frame, so the text is read from that
     * fragment's view.
     */
    private static String texto(PasoActivity a, int id) {
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

}
