/*
 * Fetches and decodes a bitmap from a URL, opens a URL in whichever activity handles ACTION_VIEW,
 * and reports whether any network is active. Every method is static and keeps no state.
 */
package es.zaltanex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;

public class NetUtil {

    public static final String HTTP_STR = "http://";
    public static final String HTTPS_STR = "https://";

    public static Bitmap cargar(String url) throws Throwable {

        URL newurl = new URL(url);
        BitmapFactory.Options options=new BitmapFactory.Options();
        // getInputStream performs the request; the finally block closes the stream even when
        // decoding throws, and decodeStream gives null for data it can't decode.
        InputStream is = newurl.openConnection().getInputStream();
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            is.close();
        }
    }

    public static void navegador(Context context, String url) {

        try {
            String tmp = url.toLowerCase();
            String s = (tmp.startsWith(HTTP_STR) || tmp.startsWith(HTTPS_STR))? url : HTTP_STR + url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            context.startActivity(intent);
        } catch (Exception ignored) {}
    }

    public static boolean isConnected(Context context) {

        boolean res = true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Only a null NetworkInfo gives false; any non-null one counts as connected.
        if (ni == null) {
            // There are no active networks.
            res = false;
        }
        return res;
    }
}
