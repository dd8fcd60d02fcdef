package es.zaltanex.verbo;

import android.app.Application;

import com.facebook.FacebookSdk;

import es.zaltanex.hubiquick.HubiquickClient;

public class HbqApplication extends Application {

    @Override
    public void onCreate() {
        FacebookSdk.sdkInitialize(getApplicationContext());

        HubiquickClient.initialize(getApplicationContext(), getResources().getInteger(R.integer.hubiquick_appId), getResources().getString(R.string.hubiquick_url));
        HubiquickClient.registerDevice(getApplicationContext());
        HubiquickClient.subscribeChannel(getApplicationContext(), getString(R.string.hubiquick_channel), getResources().getInteger(R.integer.hubiquick_channel_type));

        super.onCreate();
    }

}
