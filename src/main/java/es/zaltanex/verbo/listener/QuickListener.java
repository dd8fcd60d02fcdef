/*
 * Handles an incoming push message by reading an integer id from its data map, passing that id to
 * EnviarNotificacion off the main thread, storing the result locally and then posting a system
 * notification. Control runs from onMessageReceived to getData, which starts a TareaEnvio. Its
 * doInBackground sends a Notificacion carrying only the id and casts what enviar() returns. Back
 * on the main thread, onPostExecute saves a non-null result through the notification DAO and then
 * calls mostrarNotification. If the call throws or yields null, nothing is stored or shown.
 */
package es.zaltanex.verbo.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import es.zaltanex.hubiquick.listener.HubiquickListenerService;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.NotificacionActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Notificacion;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.net.EnviarNotificacion;

public class QuickListener extends HubiquickListenerService {

    /**
     * The value under this key must parse as an int. A missing key makes Integer.parseInt(null)
     * throw, and so does a non-numeric value, so getData throws before any task starts.
     */
    public final String DATA = "data";
    /**
     * This key carries the message's id into the extras of the intent that the notification opens.
     */
    public static final String NOTI_ID = "id";

    public QuickListener(){}


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        getData(remoteMessage);
    }

    @Override
    public Bundle parseData(Intent intent, RemoteMessage remoteMessage) {
       // No bundle is built here; the extras for the opened screen are built later in
       // onPostExecute.
       return null;
    }

    private void mostrarNotification(RemoteMessage message, Bundle bundle) {
        // The notification part gives the title, text and click action (the intent action). A
        // data-only message has none (getNotification() is null): it is stored, not shown.
        if (message.getNotification() == null)
            return;
        Intent intent = new Intent (message.getNotification().getClickAction());
        intent.putExtras(bundle);
        // With CLEAR_TOP, an instance of the target activity already on the stack is brought
        // forward and any activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With a fixed request code of 0 and FLAG_UPDATE_CURRENT, each new notification reuses the
        // same PendingIntent and overwrites its extras with the newest id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(message.getNotification().getTitle())
                .setContentText(message.getNotification().getBody())
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build();
        // Plain assignment leaves only the auto-cancel flag set, so tapping the notification also
        // dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is fixed at 1, each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1/* ID of notification */, notification);
    }

    public void getData(RemoteMessage data) {
        // For example, a data map of {"data":"42"} starts a task with id 42. The whole message is
        // kept so that its notification part can be shown later.
        TareaEnvio tarea = new TareaEnvio(getApplicationContext(), Integer.parseInt(data.getData().get(DATA)), data);
        tarea.execute();

    }

    @Override
    public int getNotificationIcon(){
        return R.drawable.push_icon;
    }

    /**
     * doInBackground runs on a worker thread, and onPostExecute runs on the main thread with its
     * result. The String parameters are ignored.
     */
    private class TareaEnvio extends AsyncTask<String, Integer, Notificacion> {

        private Context context;
        private RemoteMessage data;
        private Integer id;

        private TareaEnvio(Context context, Integer id, RemoteMessage data) {
            this.context = context;
            this.id = id;
            this.data = data;
        }

        @Override
        protected Notificacion doInBackground(String... strings) {
            Notificacion result = null;
            try {
                Notificacion notificacion = new Notificacion();
                notificacion.setId(id);
                EnviarNotificacion enviar = new EnviarNotificacion(context, notificacion);
                // Any exception is printed and swallowed, so result stays null, and onPostExecute
                // then neither stores nor shows anything.
                result = (Notificacion) enviar.enviar();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Notificacion res) {
            BasicDao dao = DaoFactory.getNotificacionDao(context);
            // The DAO save and the notification happen only when the background call produced a
            // record.
            if (res != null) {
                dao.guardar(res);
                Intent notificationIntent;
                if (res.getEnlace()!=null){
                    notificationIntent = new Intent(context, NotificacionActivity.class);
                } else {
                    notificationIntent = new Intent(context, NotificacionActivity.class);
                }
                Bundle bundle = new Bundle();
                // The id put here comes from the message, not from res. mostrarNotification
                // attaches this bundle to the click intent.
                bundle.putInt(NOTI_ID, id);
                notificationIntent.putExtras(bundle);
                mostrarNotification(data, bundle);
            }
        }
    }
}
