package es.zaltanex.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a content Uri of a picture into the path of its file. Each lookup throws when the Uri has
 * no file behind it.
 */
public class RealPathUtil {

    public static String getRealPathFromURI_API23(Context context, Uri uri) {
        return getRealPathFromURI_API19(context, uri);
    }

    /**
     * A document Uri ("image:12") is looked up by its id in the media store; any other by itself.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return getRealPathFromURI_API11to18(context, uri);
        }
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        return getData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id});
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri uri) {
        return getData(context, uri, null, null);
    }

    private static String getData(Context context, Uri uri, String where, String[] args) {
        String[] columnas = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, columnas, where, args, null);
        try {
            cursor.moveToFirst();
            String res = cursor.getString(cursor.getColumnIndexOrThrow(columnas[0]));
            if (res == null) {
                throw new IllegalArgumentException(uri.toString());
            }
            return res;
        } finally {
            cursor.close();
        }
    }
}
