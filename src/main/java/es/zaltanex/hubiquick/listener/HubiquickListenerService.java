/*
 * Shows each incoming Firebase message that carries a notification payload as a system
 * notification. Subclasses supply the small icon and, through parseData, the extras for the intent
 * opened on tap. The payload's click action becomes that intent's action, and its title and body
 * become the notification text.
 */
package es.zaltanex.hubiquick.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public abstract class HubiquickListenerService extends FirebaseMessagingService {

    public abstract Bundle parseData(Intent intent, RemoteMessage remoteMessage);
    public abstract int getNotificationIcon();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        mostrarNotification(remoteMessage);
    }

    private void mostrarNotification(RemoteMessage remoteMessage) {
        // Needs a notification payload: getNotification() is null for data-only messages, which
        // have no title or text to show. Its click action becomes the intent action.
        if (remoteMessage.getNotification() == null)
            return;
        Intent intent = new Intent(remoteMessage.getNotification().getClickAction());
        // parseData sees the intent with only its action set, before any extras have been added to
        // it.
        intent.putExtras(parseData(intent, remoteMessage));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
        // extras with those of the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build();
        // Tapping the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the one already shown, so this
        // service keeps at most one visible.
        notificationManager.notify(1, notification);
    }
}
