/*
 * Covers the launch path and the main menu. On first run the splash registers a user on the server
 * before MenuActivity opens; a stored user id skips that registration. The remaining tests drive
 * MenuActivity's home buttons, drawer items, exit and back handling, and the level and language
 * dialogs, checking both the saved configuration and the screen. Host.siguiente follows the splash
 * to the given activity, and Host.timers compares thread sets so threads a screen starts can be
 * checked to end. The Servidor from Host.preparar records users, devices and subscriptions for the
 * assertions.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.zaltanex.hubiquick.util.QuickUtil;
import es.zaltanex.stubs.Servidor;
import es.zaltanex.verbo.fragment.AcercaFragment;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

/** Start, registration, push registration and the main menu with its header. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Its usuarios and dispositivos maps and subscripciones set are read to see what the app sent.
     */
    private Servidor servidor;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        servidor = Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void deviceIsRegisteredAndSubscribed() throws Exception {
        // The device id is -1 until registration stores it. The token the server keeps for that id
        // must equal the locally stored token.
        Host.esperar(() -> QuickUtil.getDeviceId(ctx) != -1);
        int id = QuickUtil.getDeviceId(ctx);
        assertEquals(QuickUtil.getDeviceToken(ctx), servidor.dispositivos.get(id).get("token").getAsString());
        // The channel subscription is recorded as "verbo|" followed by the device id.
        Host.esperar(() -> servidor.subscripciones.contains("verbo|" + id));
    }

    @Test
    public void firstRunRegistersThenOpensTheMenu() throws Exception {
        // With no stored user the splash registers one, then moves to the menu and finishes
        // itself.
        MainActivity splash = Host.abrir(MainActivity.class, new Intent(ctx, MainActivity.class));
        MenuActivity menu = Host.siguiente(splash, MenuActivity.class);
        assertTrue(splash.isFinishing());
        Usuario usr = DaoFactory.getUsuarioDao(ctx).buscar();
        // A positive id means the server assigned one. The user's name must match both the server
        // record and the drawer header.
        assertTrue(usr.getId() > 0);
        assertEquals(usr.getNombre(), servidor.usuarios.get(usr.getId()).get("nombre").getAsString());
        assertEquals(usr.getNombre(), ((TextView) navegacion(menu).getHeaderView(0).findViewById(R.id.tvBienvenida)).getText().toString());
    }

    @Test
    public void registeredUserSeesTheSplashThenTheMenu() throws Exception {
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(ctx);
        Configuracion cfg = dao.buscar();
        // Any stored id, here 99, counts as a registered user.
        cfg.getUsuario().setId(99);
        dao.guardar(cfg);
        int antes = servidor.usuarios.size();
        MainActivity splash = Host.abrir(MainActivity.class, new Intent(ctx, MainActivity.class));
        // Nothing is started at once. The menu comes only after the splash's wait, which
        // Host.siguiente follows.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        Host.siguiente(splash, MenuActivity.class);
        // The server's user count is unchanged, so no new registration happened.
        assertEquals(antes, servidor.usuarios.size());
    }

    @Test
    public void homeShowsHeaderAndHelpCarousel() {
        MenuActivity menu = menu();
        assertEquals("A1", ((TextView) menu.findViewById(R.id.tvTitulo)).getText().toString());
        // The help carousel is expected to hold four pages.
        assertEquals(4, ((ViewPager) menu.findViewById(R.id.pagerPaginas)).getAdapter().getCount());
    }

    @Test
    public void comingBackKeepsTheHelpCarousel() throws Exception {
        // Threads alive before setup, so pases holds only the threads the menu started.
        java.util.Set<Thread> antes = Host.timers(java.util.Collections.<Thread>emptySet());
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class, new Intent(ctx, MenuActivity.class)).setup();
        Host.idle();
        java.util.Set<Thread> pases = Host.timers(antes);
        assertTrue(!pases.isEmpty());
        // Stopping must end those threads. After restart the carousel must still have four pages
        // and a visible current page.
        c.pause().stop();
        assertTrue(Host.terminan(pases));
        c.restart().start().resume();
        assertEquals(4, ((ViewPager) c.get().findViewById(R.id.pagerPaginas)).getAdapter().getCount());
        assertTrue(Host.paginaActual(c.get()).getView().isShown());
    }

    @Test
    public void homeButtonsOpenVerbsLessonsAndLists() {
        MenuActivity menu = menu();
        // Each click is checked through the next started intent. The shadow returns that intent
        // once and then drops it, so each read must follow its own click.
        menu.findViewById(R.id.ivVerbo).performClick();
        assertEquals(VerbosActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.ivPaso).performClick();
        assertEquals(PasoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.ivLista).performClick();
        assertEquals(ListasActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.ivProgreso).performClick();
        assertEquals(ProgresoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MenuActivity menu = menu();
        // items and destinos are paired by index. Each started intent is also opened through
        // Host.abrir to check that the screen builds its content_frame.
        int[] items = {R.id.accion_ajustes, R.id.accion_mensajes, R.id.accion_comprar};
        Class[] destinos = {PerfilActivity.class, NotificacionesActivity.class, ComprasActivity.class};
        for (int i = 0; i < items.length; i++) {
            navegacion(menu).getMenu().performIdentifierAction(items[i], 0);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(destinos[i].getName(), intent.getComponent().getClassName());
            assertNotNull(Host.abrir(destinos[i], intent).findViewById(R.id.content_frame));
        }
    }

    @Test
    public void aboutPageShowsAndOpensTheWebsite() {
        MenuActivity menu = menu();
        // Help starts no activity. It puts AcercaFragment into the menu's own content_frame.
        navegacion(menu).getMenu().performIdentifierAction(R.id.accion_ayuda, 0);
        Host.idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AcercaFragment);
        menu.findViewById(R.id.btnWeb).performClick();
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
    }

    @Test
    public void exitAsksFirst() {
        MenuActivity menu = menu();
        navegacion(menu).getMenu().performIdentifierAction(R.id.accion_salir, 0);
        // This is the platform AlertDialog, while the premium offer in
        // levelDialogChangesTheLevelOrOffersPremium is the support one. A cast to the other class
        // would fail.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first request is refused and the menu stays open. The second is accepted and
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(menu.isFinishing());
        navegacion(menu).getMenu().performIdentifierAction(R.id.accion_salir, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backClosesTheDrawerFirst() {
        MenuActivity menu = menu();
        DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once. Back should then only close it.
        drawer.openDrawer(GravityCompat.START, false);
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        // A fresh menu with its drawer closed finishes on back.
        MenuActivity cerrado = menu();
        cerrado.onBackPressed();
        assertTrue(cerrado.isFinishing());
    }

    @Test
    public void levelDialogChangesTheLevelOrOffersPremium() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.layNivel).performClick();
        Host.idle();
        // While the user is still premium, picking A2 saves level 2, changes the title and keeps
        // the help carousel shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivA2).performClick();
        Host.idle();
        assertEquals(2, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getNivel());
        assertEquals("A2", ((TextView) menu.findViewById(R.id.tvTitulo)).getText().toString());
        assertTrue(Host.paginaActual(menu).getView().isShown());

        // With premium turned off, picking A2 again leaves the stored level at 1 and shows an
        // offer whose positive button opens ComprasActivity.
        Usuario usr = DaoFactory.getUsuarioDao(ctx).buscar();
        usr.setPremium(false);
        DaoFactory.getUsuarioDao(ctx).guardar(usr);
        menu.findViewById(R.id.layNivel).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivA2).performClick();
        Host.idle();
        assertEquals(1, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getNivel());
        Dialog premium = ShadowDialog.getLatestDialog();
        ((AlertDialog) premium).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(ComprasActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageDialogSwitchesToEnglish() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.layIdioma).performClick();
        Host.idle();
        // English is saved as idioma 2. The drawer titles switch to English in the same activity,
        // without reopening it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivEn).performClick();
        Host.idle();
        assertEquals(2, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getIdioma());
        assertEquals("Settings", navegacion(menu).getMenu().findItem(R.id.accion_ajustes).getTitle().toString());
        assertTrue(Host.paginaActual(menu).getView().isShown());
    }

    /**
     * Opens a new MenuActivity on every call. backClosesTheDrawerFirst relies on that for its
     * second instance.
     */
    private MenuActivity menu() {
        return Host.abrir(MenuActivity.class, new Intent(ctx, MenuActivity.class));
    }

    /**
     * Fails the test here if nav_view is absent, instead of later with a NullPointerException.
     */
    private static NavigationView navegacion(MenuActivity menu) {
        NavigationView nav = (NavigationView) menu.findViewById(R.id.nav_view);
        assertNotNull(nav);
        return nav;
    }
}
