/*
 * Robolectric tests that drive the profile screen against the stub server returned by
 * Host.preparar(). setUp registers a user through EnviarRegistro and saves it as the configured
 * user before any activity is built, so PerfilActivity opens on that account. The tests then edit
 * fields and check three places: the local user DAO, the menu header, and the stub server's
 * usuarios and imagenes maps. Other tests stop the server mid-send, recreate the activity while a
 * send is running, pick level and language through dialogs, and log in with a right and a wrong
 * password. The helpers build the screen, read the newest dialog's message and fake a gallery
 * pick.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import es.zaltanex.stubs.Servidor;
import es.zaltanex.verbo.model.Data;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.net.EnviarLogin;
import es.zaltanex.verbo.net.EnviarRegistro;

/** Profile: edit, photo, send; log in. */
@RunWith(RobolectricTestRunner.class)
public class PerfilTest {

    /**
     * Stub server from Host.preparar(); its usuarios map, keyed by user id, and its imagenes map
     * hold what the app actually sent.
     */
    private Servidor servidor;
    private Context ctx;
    private Usuario yo;

    @Before
    public void setUp() throws Exception {
        servidor = Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
        // Registers the user the DAO currently holds, and keeps the server's reply; its id is the
        // key into servidor.usuarios in later assertions.
        yo = (Usuario) new EnviarRegistro(ctx, DaoFactory.getUsuarioDao(ctx).buscar()).enviar();
        es.zaltanex.verbo.model.Configuracion cfg = DaoFactory.getConfiguracionDao(ctx).buscar();
        // Storing the registered user in the configuration is what ties the profile and menu
        // screens to this account, so it must be saved before perfil() builds an activity.
        cfg.setUsuario(yo);
        DaoFactory.getConfiguracionDao(ctx).guardar(cfg);
    }

    @Test
    public void editedFieldsAreKeptOnLeaving() {
        ActivityController<PerfilActivity> c = perfil();
        PerfilActivity a = c.get();
        ((EditText) a.findViewById(R.id.etNombre)).setText("Marta");
        ((EditText) a.findViewById(R.id.etPais)).setText("Chile");
        // Only pause runs before the DAO is read, so the test requires the screen to persist
        // edited fields by onPause, not just on send.
        c.pause();
        Usuario guardado = DaoFactory.getUsuarioDao(ctx).buscar();
        assertEquals("Marta", guardado.getNombre());
        assertEquals("Chile", guardado.getPais());
        MenuActivity menu = Host.abrir(MenuActivity.class, new Intent(ctx, MenuActivity.class));
        android.support.design.widget.NavigationView nav = (android.support.design.widget.NavigationView) menu.findViewById(R.id.nav_view);
        assertEquals("Marta", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvBienvenida)).getText().toString());
    }

    @Test
    public void photoFromTheGalleryIsShownThenSentWithTheProfile() throws Exception {
        PerfilActivity a = perfil().get();
        elegirFoto(a);
        assertTrue(((ImageView) a.findViewById(R.id.ivImagen)).getDrawable() instanceof BitmapDrawable);
        ((EditText) a.findViewById(R.id.etNombre)).setText("Marta");
        a.findViewById(R.id.btnEnviar).performClick();
        // The poll needs the success text as well as a dialog; a check for a dialog alone would
        // also pass on an error dialog.
        Host.esperar(() -> ShadowDialog.getLatestDialog() != null && mensaje(a).equals(a.getString(R.string.msg_enviado)));
        assertEquals("Marta", servidor.usuarios.get(yo.getId()).get("nombre").getAsString());
        // The image key the server stored with the profile must also exist in servidor.imagenes
        // and in the local user, so upload, profile and DAO agree.
        String imagen = servidor.usuarios.get(yo.getId()).get("imagen").getAsString();
        assertNotNull(servidor.imagenes.get(imagen));
        assertEquals(imagen, DaoFactory.getUsuarioDao(ctx).buscar().getImagen());
        MenuActivity menu = Host.abrir(MenuActivity.class, new Intent(ctx, MenuActivity.class));
        ImageView foto = (ImageView) ((android.support.design.widget.NavigationView) menu.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.ivPerfil);
        // The header photo is loaded in the background, so the test waits for a bitmap instead of
        // asserting at once.
        Host.esperar(() -> foto.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void withTheServerStoppedSendingEndsInTheServerError() throws Exception {
        PerfilActivity a = perfil().get();
        // Servidor is stopped statically; the finally restarts it so later tests in the same run
        // find it up even if the wait fails.
        Servidor.parar();
        try {
            a.findViewById(R.id.btnEnviar).performClick();
            Host.esperar(() -> ShadowDialog.getLatestDialog() != null && mensaje(a).equals(a.getString(R.string.error_servidor)));
        } finally {
            Servidor.iniciar();
        }
    }

    @Test
    public void aSendFinishingAfterARestartChangesNothing() throws Exception {
        ActivityController<PerfilActivity> c = perfil();
        ((EditText) c.get().findViewById(R.id.etNombre)).setText("Marta");
        c.get().findViewById(R.id.btnEnviar).performClick();
        // Recreate while the send is still in flight, so the result arrives after the first
        // activity instance is gone.
        c.recreate();
        Host.esperar(() -> "Marta".equals(servidor.usuarios.get(yo.getId()).get("nombre").getAsString()));
        // The sleep gives the late result time to be posted, and idle runs it on the main looper;
        // an exception there fails the test.
        Thread.sleep(300);
        Host.idle();
        assertEquals(PerfilActivity.class, c.get().getClass());
    }

    @Test
    public void ownHeaderChangesLevelAndLanguageAndOpensProgress() {
        PerfilActivity a = perfil().get();
        a.findViewById(R.id.layNivel).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivA2).performClick();
        Host.idle();
        assertEquals("A2", ((TextView) a.findViewById(R.id.tvTitulo)).getText().toString());
        a.findViewById(R.id.layIdioma).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivEn).performClick();
        Host.idle();
        // Choosing ivEn in the language dialog must store language 2 in the configuration.
        assertEquals(2, (int) DaoFactory.getConfiguracionDao(ctx).buscar().getIdioma());
        a.findViewById(R.id.ivProgreso).performClick();
        assertEquals(ProgresoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginNeedsTheRightPassword() throws Exception {
        Usuario login = new Usuario();
        login.setUsuario(yo.getUsuario());
        login.setClave(yo.getClave());
        assertTrue(new EnviarLogin(ctx, login).enviar() instanceof Data);
        login.setClave("otra");
        assertNull(new EnviarLogin(ctx, login).enviar());
    }

    private ActivityController<PerfilActivity> perfil() {
        // setup runs create, start and resume; idle then drains posted main-looper tasks so views
        // are filled before the test reads them.
        ActivityController<PerfilActivity> c = Robolectric.buildActivity(PerfilActivity.class, new Intent(ctx, PerfilActivity.class)).setup();
        Host.idle();
        return c;
    }

    private static String mensaje(Activity a) {
        // Returns "" when the dialog has no standard message view, so the polling lambdas keep
        // waiting instead of throwing; callers check for a dialog first.
        TextView tv = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return tv == null ? "" : tv.getText().toString();
    }

    private void elegirFoto(PerfilActivity a) throws Exception {
        // Storage permissions are granted before the tap so the flow reaches the source dialog and
        // not a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.ivImagen).performClick();
        Host.idle();
        android.support.v7.app.AlertDialog origen = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the source dialog leads to the gallery path, which the app starts for a result
        // as a chooser.
        shadowOf(origen.getListView()).performItemClick(1);
        ShadowActivity.IntentForResult pedido = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pedido.intent.getAction());
        // A real 40x30 PNG is written to the cache so the returned Uri decodes to a bitmap.
        File png = new File(ctx.getCacheDir(), "foto.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is matched to the same request intent, as if the gallery had returned the
        // file with RESULT_OK.
        shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Host.idle();
    }
}
