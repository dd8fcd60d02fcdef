package com.facebook;

import android.content.Context;

/**
 * Stand-in for Facebook's SDK (its servers can't be reached here): it only keeps the application
 * context the app hands it at start.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
