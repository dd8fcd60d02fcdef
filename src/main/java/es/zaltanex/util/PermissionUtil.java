/*
 * Checks at runtime whether the app holds read storage, write storage or audio recording
 * permission, and asks the user for it when it does not. On API 23 and above each method queries
 * ContextCompat; when the permission is missing it starts an asynchronous requestPermissions call
 * and returns false straight away, and the user's answer arrives later through the Activity's
 * onRequestPermissionsResult callback. Below API 23 these permissions are granted at install time,
 * so every method returns true. All three methods send the same request code, so the callback must
 * read its permissions array to know which request it is answering.
 */
package es.zaltanex.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    /**
     * Request code sent by all three methods, including the write-storage and record-audio
     * requests, and echoed back to onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(Context context) {
        // Stays false only when a request has just been launched; the caller should wait for the
        // callback rather than treat false as a final refusal.
        boolean grant = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is missing, context is cast to Activity in both branches below,
            // so a non-Activity context throws ClassCastException here on API 23 and above.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    // The permission is requested either way
                    ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                } else {

                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            } else {
                grant = true;
            }
        } else {
            // Before API 23, permissions in the manifest are granted at install, so no check is
            // needed.
            grant = true;
        }
        return grant;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermissionWrite(Context context) {
        // Same flow as checkPermission, applied to WRITE_EXTERNAL_STORAGE.
        boolean grant = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A missing permission requires context to be an Activity, as in checkPermission.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // The permission is requested either way
                    ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                } else {

                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            } else {
                grant = true;
            }
        } else {
            grant = true;
        }
        return grant;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermissionRecord(Context context) {
        // Same flow as checkPermission, applied to RECORD_AUDIO, still using the storage request
        // code.
        boolean grant = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.RECORD_AUDIO)) {

                    // The permission is requested either way
                    ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                } else {

                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                    // MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE is an
                    // app-defined int constant. The callback method gets the
                    // result of the request.
                }
            } else {
                grant = true;
            }
        } else {
            grant = true;
        }
        return grant;
    }

}
