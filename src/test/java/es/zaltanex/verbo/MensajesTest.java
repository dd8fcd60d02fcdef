/*
 * Tests push messages against the Servidor returned by Host.preparar. Both push entry points must
 * store the message through the notification DAO and post a notification whose tap intent opens
 * NotificacionActivity with the message id. Other tests cover the stored message list and detail
 * screens, a failed device registration and channel unsubscription. Work that finishes later is
 * awaited with Host.esperar polling a condition. titulo reads a stored message back by id and
 * gives null while none is stored.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.hubiquick.HubiquickClient;
import es.zaltanex.hubiquick.util.QuickUtil;
import es.zaltanex.stubs.Servidor;
import es.zaltanex.verbo.listener.QuickListener;
import es.zaltanex.verbo.model.Notificacion;
import es.zaltanex.verbo.model.dao.DaoFactory;

/** Messages and push. */
@RunWith(RobolectricTestRunner.class)
public class MensajesTest {

    /**
     * Its subscripciones set is read to observe channel subscribe and unsubscribe.
     */
    private Servidor servidor;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        servidor = Host.preparar();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firebasePushStoresAndNotifiesTheMessage() throws Exception {
        QuickListener servicio = Robolectric.setupService(QuickListener.class);
        // Message id 3 arrives in the data map together with a notification payload.
        servicio.onMessageReceived(new RemoteMessage(Collections.singletonMap("data", "3"),
                new RemoteMessage.Notification("Nuevo tema", "El imperativo", "es.zaltanex.verbo.NOTIFICACION")));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until at least one notification has been posted before checking it.
        Host.esperar(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // The stored title joins the notification title and body: "Nuevo tema" and "El imperativo"
        // give "Nuevo tema: el imperativo".
        assertEquals("Nuevo tema: el imperativo", titulo(3));
        // This notification is looked up under id 1, not under the message id 3. The message id
        // travels only in the tap intent's "id" extra.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Nuevo tema", shadowOf(n).getContentTitle().toString());
        Intent toque = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(3, toque.getIntExtra("id", 0));
        // Resolving through the package manager checks that the tap intent reaches
        // NotificacionActivity, whether it names the component or relies on a manifest filter.
        ResolveInfo destino = ctx.getPackageManager().resolveActivity(toque, 0);
        assertEquals(NotificacionActivity.class.getName(), destino.activityInfo.name);
        // A second message, id 4, with no notification payload is still stored. The notification
        // count stays at one afterwards.
        servicio.onMessageReceived(new RemoteMessage(Collections.singletonMap("data", "4"), null));
        Host.esperar(() -> titulo(4) != null);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void aFailedDeviceRegistrationKeepsTheStoredDevice() throws Exception {
        // The device id reads -1 until the first registration stores one.
        Host.esperar(() -> QuickUtil.getDeviceId(ctx) != -1);
        int id = QuickUtil.getDeviceId(ctx);
        // Stopping the server makes the registration call fail. The finally block starts it again,
        // so later tests still have a server.
        Servidor.parar();
        try {
            es.zaltanex.hubiquick.asyncTask.DeviceAsyncTask registro = new es.zaltanex.hubiquick.asyncTask.DeviceAsyncTask(ctx);
            // Runs on the thread pool with the stored device and waits for FINISHED, then checks
            // that the stored id was kept.
            registro.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, QuickUtil.getDevice(ctx));
            Host.esperar(() -> registro.getStatus() == android.os.AsyncTask.Status.FINISHED);
        } finally {
            Servidor.iniciar();
        }
        assertEquals(id, QuickUtil.getDeviceId(ctx));
    }

    @Test
    public void broadcastPushStoresAndNotifiesTheMessage() throws Exception {
        // A push-receive broadcast limited to this package, whose JSON extra carries data "4".
        ctx.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(ctx.getPackageName())
                .putExtra("com.parse.Data", "{\"data\":\"4\"}"));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike the payload case, this notification is posted under the message id, 4.
        Host.esperar(() -> shadowOf(nm).getNotification(4) != null);
        // With no notification payload, the stored title of message 4 also becomes the
        // notification's content text.
        assertEquals("¡Reto de la semana!", titulo(4));
        Notification n = shadowOf(nm).getNotification(4);
        assertEquals("¡Reto de la semana!", shadowOf(n).getContentText().toString());
        Intent toque = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificacionActivity.class.getName(), toque.getComponent().getClassName());
        assertEquals(4, toque.getIntExtra("id", 0));
    }

    @Test
    public void listShowsTheStoredMessagesAndOpensOne() {
        NotificacionesActivity a = Host.abrir(NotificacionesActivity.class, new Intent(ctx, NotificacionesActivity.class));
        Host.idle();
        RecyclerView rv = ((RecyclerFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame)).mRecyclerView;
        // Two stored messages are listed. The row at position 1 should open message 2.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Nuevos ejercicios", ((TextView) rv.getChildAt(1).findViewById(R.id.tvTitulo)).getText().toString());
        rv.getChildAt(1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NotificacionActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("id", 0));
    }

    @Test
    public void detailShowsTheMessageAndOpensItsLink() {
        // Opens stored message 1. The title is read from the fragment in content_frame, while
        // date, description, image and link button are found on the activity.
        NotificacionActivity a = Host.abrir(NotificacionActivity.class, new Intent(ctx, NotificacionActivity.class).putExtra("id", 1));
        assertEquals("01/12/2026", ((TextView) a.findViewById(R.id.tvFecha)).getText().toString());
        assertEquals("¡Bienvenido a Verbo!", texto(a, R.id.tvTitulo));
        WebView wv = (WebView) a.findViewById(R.id.wvDescripcion);
        // The description is loaded as HTML data, so the check looks inside the loaded data.
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("paso a paso"));
        assertNotNull(((android.widget.ImageView) a.findViewById(R.id.ivImagen)).getDrawable());
        // The link button starts a VIEW intent carrying the message's link as its data.
        a.findViewById(R.id.btnEnlace).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://learnapp.example", web.getDataString());
    }

    @Test
    public void unsubscribingDropsTheSubscription() throws Exception {
        Host.esperar(() -> QuickUtil.getDeviceId(ctx) != -1);
        // Subscription keys have the form channel|deviceId, for example "verbo|7" for device 7.
        String clave = "verbo|" + QuickUtil.getDeviceId(ctx);
        // Waits first until the key is recorded, then until unsubscribeChannel removes it. The
        // removal is therefore seen on the server, not only locally.
        Host.esperar(() -> servidor.subscripciones.contains(clave));
        HubiquickClient.unsubscribeChannel(ctx, "verbo", 1);
        Host.esperar(() -> !servidor.subscripciones.contains(clave));
        assertFalse(servidor.subscripciones.contains(clave));
    }

    /**
     * Builds a probe Notificacion carrying only the id, because the DAO's buscar takes an object.
     * Returning null for a missing row lets Host.esperar poll on it.
     */
    private String titulo(int id) {
        Notificacion n = new Notificacion();
        n.setId(id);
        Notificacion guardada = (Notificacion) DaoFactory.getNotificacionDao(ctx).buscar(n);
        return guardada == null ? null : guardada.getTitulo();
    }

    /**
     * Reads text from the fragment in content_frame rather than the activity's own views.
     */
    private static String texto(NotificacionActivity a, int id) {
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
