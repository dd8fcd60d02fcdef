/*
 * Robolectric tests for the progress screen, which has two tab pages. Page 0 shows per-level
 * sublevel tiles built from local scores, and page 1 shows a ranking loaded from the stub server.
 * setUp clears the server's scores, registers "Ana", stores her as the configured user and saves
 * two local scores, 80 and 40, so the header average is 60. The tests check tile icons, scores and
 * rebinding, the upload and ordering of the ranking, pull-to-refresh and the share buttons.
 * progreso() records each opened activity in ultima, so that tearDown can wait for the ranking
 * page to finish its background load.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.stubs.Servidor;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Listaejercicios;
import es.zaltanex.verbo.model.PuntuacionApp;
import es.zaltanex.verbo.model.Subnivel;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.net.EnviarPuntuacion;
import es.zaltanex.verbo.net.EnviarRegistro;

/** Progress, ranking and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ProgresoTest {

    private Servidor servidor;
    private Context ctx;
    private Usuario yo;
    /**
     * Last activity opened by progreso(); null when a test opened none, in which case tearDown
     * does not wait.
     */
    private ProgresoActivity ultima;

    @Before
    public void setUp() throws Exception {
        servidor = Host.preparar();
        // Clearing the scores keeps rows left by earlier tests out of the ranking counts asserted
        // here.
        servidor.puntuaciones.clear();
        ctx = RuntimeEnvironment.getApplication();
        yo = registrar("Ana");
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(ctx);
        Configuracion cfg = dao.buscar();
        cfg.setUsuario(yo);
        dao.guardar(cfg);
        // Two local scores, 80 on list 3 and 40 on list 6: (80 + 40) / 2 = 60, which is the
        // expected "60%" header and the "60 puntos" share text.
        DaoFactory.getPuntuacionDao(ctx).guardar(puntuacion(yo, 3, 23, 80f));
        DaoFactory.getPuntuacionDao(ctx).guardar(puntuacion(yo, 6, 24, 40f));
    }

    /**
     * The ranking page reads the scores in the background: it ends here, or it could make the
     * database singletons again for this test's application after the next test has dropped them.
     */
    @After
    public void tearDown() throws Exception {
        if (ultima != null) {
            // Waits until page 1 has an adapter, meaning its background read has ended before the
            // next test's setUp runs.
            Host.esperar(() -> Host.lista(ultima, 1).getAdapter() != null);
        }
    }

    @Test
    public void headerShowsTheAverage() {
        ProgresoActivity a = progreso();
        assertEquals("60%", texto(a, R.id.tvNotaMedia));
    }

    @Test
    public void sublevelTilesShowTheirScoreAndRetakeTheTest() {
        // A third local score, 100 on list 9, sublevel 31, added before the screen opens.
        DaoFactory.getPuntuacionDao(ctx).guardar(puntuacion(yo, 9, 31, 100f));
        ProgresoActivity a = progreso();
        RecyclerView niveles = Host.lista(a, 0);
        // The sublevels are grouped into two level cards, and each card holds its own inner tile
        // list.
        assertEquals(2, niveles.getAdapter().getItemCount());
        RecyclerView tiles = (RecyclerView) niveles.getChildAt(0).findViewById(R.id.listado_recyclerView);
        View t0 = tiles.getChildAt(0);
        assertEquals(R.drawable.icon_checkoff, imagen(t0));
        RecyclerView tilesA2 = (RecyclerView) niveles.getChildAt(1).findViewById(R.id.listado_recyclerView);
        assertEquals(R.drawable.icon_check, imagen(tilesA2.getChildAt(0)));
        assertEquals(R.drawable.icon_checkoff, imagen(tilesA2.getChildAt(1)));
        assertEquals("A1.1", ((TextView) t0.findViewById(R.id.tvSubnivel)).getText().toString());
        assertTrue(((TextView) t0.findViewById(R.id.tvNota)).getText().toString().contains("80"));
        assertEquals(View.GONE, t0.findViewById(R.id.flDisabled).getVisibility());
        t0.findViewById(R.id.ivCompletado).performClick();
        Intent test = shadowOf(a).getNextStartedActivity();
        assertEquals(InicioTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(5, test.getIntExtra("id", 0));
        assertEquals("1", test.getStringExtra("test"));
        ((RecyclerView.Adapter) tilesA2.getAdapter()).bindViewHolder(tiles.getChildViewHolder(t0), 1);
        assertEquals(View.VISIBLE, t0.findViewById(R.id.flDisabled).getVisibility());
        assertEquals("", ((TextView) t0.findViewById(R.id.tvNota)).getText().toString());
        t0.findViewById(R.id.ivCompletado).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        View abierto = niveles.getChildAt(0).findViewById(R.id.rlRecycler);
        int antes = abierto.getVisibility();
        // Tapping llCard toggles rlRecycler; only a change of visibility is asserted, not a
        // direction.
        niveles.getChildAt(0).findViewById(R.id.llCard).performClick();
        assertTrue(antes != abierto.getVisibility());
    }

    @Test
    public void rankingSendsTheScoresAndShowsTheServersRanking() throws Exception {
        Usuario otro = registrar("Luis");
        // Luis's 100 on list 3 goes straight to the server, so the ranking holds two users.
        new EnviarPuntuacion(ctx, Arrays.asList(puntuacion(otro, 3, 23, 100f))).enviar();
        ProgresoActivity a = progreso();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        Host.esperar(() -> Host.lista(a, 1).getAdapter() != null);
        // Ana's local 80 for list 3 must have been uploaded as part of opening the ranking.
        assertEquals(80f, servidor.puntuaciones.get(yo.getId()).get(3), 0.01f);
        RecyclerView niveles = Host.lista(a, 1);
        assertEquals(2, niveles.getAdapter().getItemCount());
        View card = niveles.getChildAt(0).findViewById(R.id.rlRecycler);
        assertEquals(View.GONE, card.getVisibility());
        niveles.getChildAt(0).findViewById(R.id.llCard).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        Host.idle();
        RecyclerView filas = (RecyclerView) niveles.getChildAt(0).findViewById(R.id.listado_recyclerView);
        assertEquals(2, filas.getAdapter().getItemCount());
        View primero = filas.getChildAt(0);
        View segundo = filas.getChildAt(1);
        // Rows are ordered by score: Luis with 100 comes before Ana with 80.
        assertEquals("Luis", ((TextView) primero.findViewById(R.id.tvTitulo)).getText().toString());
        assertEquals("Ana", ((TextView) segundo.findViewById(R.id.tvTitulo)).getText().toString());
        assertEquals("80%", ((TextView) segundo.findViewById(R.id.tvDescripcion)).getText().toString());
        // The user's own row is highlighted with fondobar. Rebinding that view at position 0,
        // Luis's row, must remove the background and reset the title color to texto.
        assertEquals(a.getResources().getColor(R.color.fondobar),
                ((ColorDrawable) segundo.findViewById(R.id.llCard).getBackground()).getColor());
        ((RecyclerView.Adapter) filas.getAdapter()).bindViewHolder(filas.getChildViewHolder(segundo), 0);
        assertEquals(null, segundo.findViewById(R.id.llCard).getBackground());
        assertEquals(a.getResources().getColor(R.color.texto), ((TextView) segundo.findViewById(R.id.tvTitulo)).getCurrentTextColor());

        assertEquals("Ana", texto(a, R.id.tvNombre));
        a.findViewById(R.id.ivEditPerfil).performClick();
        assertEquals(PerfilActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        ProgresoActivity a = progreso();
        RecyclerFragment f = (RecyclerFragment) Host.tabs(a).pages.get(0);
        RecyclerView.Adapter antes = f.mRecyclerView.getAdapter();
        // SwipeRefreshLayout keeps its listener in the private mListener field, so reflection
        // fetches it and calls onRefresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.mSwipeRefresh)).onRefresh();
        Host.idle();
        // A refresh must install a new adapter instance and turn the spinner off.
        assertTrue(antes != f.mRecyclerView.getAdapter());
        assertEquals(false, f.mSwipeRefresh.isRefreshing());
    }

    @Test
    public void shareButtonsHandOnTheScore() {
        ProgresoActivity a = progreso();
        // The share text combines the user's name with the 60 average from setUp.
        String mensaje = "Ana ha conseguido 60 puntos";
        a.findViewById(R.id.btnWsp).performClick();
        Intent wsp = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, wsp.getAction());
        // The WhatsApp button wraps its send intent in a chooser; the inner intent targets the
        // com.whatsapp package.
        Intent envio = wsp.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", envio.getPackage());
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains(mensaje));
        a.findViewById(R.id.btnLn).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getData().toString().startsWith("https://www.linkedin.com/shareArticle"));
        a.findViewById(R.id.btnTw).performClick();
        Intent tw = shadowOf(a).getNextStartedActivity();
        assertNotNull(tw);
        assertTrue(tw.getDataString().contains("Ana"));
        a.findViewById(R.id.btnFace).performClick();
        ShareLinkContent fb = ShareDialog.getLastShown();
        assertTrue(fb.getContentDescription().startsWith(mensaje));
    }

    private Usuario registrar(String nombre) throws Exception {
        // Reuses the configured user object, renames it and registers it. In the ranking test this
        // runs after setUp stored Ana, and the test relies on the server treating the reply as a
        // second user.
        Usuario u = DaoFactory.getConfiguracionDao(ctx).buscar().getUsuario();
        u.setNombre(nombre);
        return (Usuario) new EnviarRegistro(ctx, u).enviar();
    }

    /**
     * Only the ids of the list and sublevel are set, which is all the score DAO and
     * EnviarPuntuacion are given here.
     */
    private static PuntuacionApp puntuacion(Usuario u, int lista, int subnivel, float nota) {
        PuntuacionApp p = new PuntuacionApp();
        p.setUsuario(u);
        Listaejercicios l = new Listaejercicios();
        l.setId(lista);
        p.setListaejercicios(l);
        Subnivel s = new Subnivel();
        s.setId(subnivel);
        p.setSubnivel(s);
        p.setPuntuacion(nota);
        return p;
    }

    private ProgresoActivity progreso() {
        ultima = Host.abrir(ProgresoActivity.class, new Intent(ctx, ProgresoActivity.class));
        return ultima;
    }

    private static int imagen(View tile) {
        // getCreatedFromResId gives the resource id the tile's ivCompletado drawable was loaded
        // from, so the tests compare against R.drawable ids.
        return shadowOf(((android.widget.ImageView) tile.findViewById(R.id.ivCompletado)).getDrawable()).getCreatedFromResId();
    }

    private static String texto(ProgresoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}
