/*
 * Shares a score message (player name, score and level filled into the share_messages resource,
 * usually after the store link) to WhatsApp, LinkedIn, Facebook or Twitter. LinkedIn and Twitter
 * first ask isPackageInstalled whether the native app is present; if so they send it an
 * ACTION_SEND intent, and otherwise they build a web share URL with URL-encoded query values and
 * open it with ACTION_VIEW. WhatsApp always targets its package through a chooser, and Facebook
 * goes through the Facebook SDK ShareDialog.
 */
package es.zaltanex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import es.zaltanex.verbo.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareUtil {

    public static void shareWhatsapp(Context context, String nombre, int puntuacion, String nivel) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // String.format fills share_messages with name, score and level in that order; the
        // resource's placeholders must match those types or format throws.
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.enlace_tienda) + "\n\n" +
                String.format(context.getString(R.string.share_messages), nombre, puntuacion, nivel));
        sendIntent.setType("text/plain");
        // Restricting the intent to this package means only WhatsApp can handle it; the chooser is
        // shown with that single target.
        sendIntent.setPackage("com.whatsapp");
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.msg_test_aprobado_compartir)));
    }

    public static void shareLinkedin(Activity activity, Context context, String nombre, int puntuacion, String nivel) {
        PackageManager pm = context.getPackageManager();

        if (isPackageInstalled(pm, "com.linkedin.android")) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setPackage("com.linkedin.android");
            sendIntent.setType("text/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.enlace_tienda) + "\n\n" +
                    String.format(context.getString(R.string.share_messages), nombre, puntuacion, nivel));
            context.startActivity(sendIntent);
        } else {
            // Web fallback: values are URL-encoded so spaces and symbols survive in the query,
            // e.g. "Hola mundo" becomes "Hola+mundo".
            String appName = "Verbo";
            String message = null;
            try {
                message = URLEncoder.encode(
                        String.format(context.getString(R.string.share_messages), nombre, puntuacion, nivel), "UTF-8");


                String url = URLEncoder.encode(context.getString(R.string.enlace_tienda), "UTF-8");

                // The summary carries only the formatted message; the store link travels
                // separately in the url parameter.
                String shareUrl = "https://www.linkedin.com/shareArticle?source=" + appName + "&title=" + appName + "&summary=" + message + "&mini=true&url=" + url;

                Uri queryUri = Uri.parse(shareUrl);
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, queryUri);
                context.startActivity(sendIntent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public static void shareFacebook(Activity activity, Context context, String nombre, int puntuacion, String nivel) {
        ShareDialog shareDialog = new ShareDialog(activity);

        // If the SDK reports it cannot show a link share, the method returns without sharing
        // anything.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentDescription(String.format(context.getString(R.string.share_messages), nombre, puntuacion, nivel))
                    .setContentUrl(Uri.parse(context.getString(R.string.enlace_tienda)))
                    .build();

            shareDialog.show(linkContent);
        }
    }

    public static void shareTwitter(Context context, String nombre, int puntuacion, String nivel) {
        PackageManager pm = context.getPackageManager();

        Intent sendIntent = null;
        if (isPackageInstalled(pm, "com.twitter.android")) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setPackage("com.twitter.android");
            sendIntent.setType("text/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.enlace_tienda) + "\n\n" +
                    String.format(context.getString(R.string.share_messages), nombre, puntuacion, nivel));
        } else {
            try {
                // Unlike LinkedIn, the tweet text includes the store link and the message
                // together, encoded as one text parameter.
                String message = URLEncoder.encode(context.getString(R.string.enlace_tienda) + "\n\n" +
                        String.format(context.getString(R.string.share_messages), nombre, puntuacion, nivel), "UTF-8");

                String shareUrl = "https://twitter.com/intent/tweet?text=" + message;

                Uri queryUri = Uri.parse(shareUrl);
                sendIntent = new Intent(Intent.ACTION_VIEW, queryUri);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        context.startActivity(sendIntent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false; any other outcome counts as installed.
     */
    private static boolean isPackageInstalled(PackageManager pm, String packagename) {
        boolean found = true;
        try {
            pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

}
