/*
 * When Firebase issues a new instance ID token, this saves the token through QuickUtil and then
 * asks HubiquickClient to register the device with the server again.
 */
package es.zaltanex.hubiquick.listener;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import es.zaltanex.hubiquick.HubiquickClient;
import es.zaltanex.hubiquick.util.QuickUtil;

public class HubiquickIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "IDListenerService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");

        // The token is saved before registerDevice runs, so the new token is already stored when
        // registration starts.
        QuickUtil.setDeviceToken(getApplicationContext(), refreshedToken);

        // Push de registro al servidor
        HubiquickClient.registerDevice(getApplicationContext());
    }

}
