package es.zaltanex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Fetches the image at the given URL off the main thread and shows it in the ImageView, turned by
 * the given degrees. Until then, and when there is no image, the placeholder shows.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final Context context;
    private final ImageView imageView;
    private final int placeholder;
    private final int orientation;

    public DownloadImageTask(Context context, ImageView imageView, int placeholder, int orientation) {
        this.context = context;
        this.imageView = imageView;
        this.placeholder = placeholder;
        this.orientation = orientation;
    }

    @Override
    protected void onPreExecute() {
        imageView.setImageResource(placeholder);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap res = null;
        try {
            res = NetUtil.cargar(urls[0]);
        } catch (Throwable e) {
            // Sin imagen: se queda la imagen por defecto
        }
        if (res != null && orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            res = Bitmap.createBitmap(res, 0, 0, res.getWidth(), res.getHeight(), matrix, true);
        }
        return res;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            imageView.setImageBitmap(result);
        }
    }
}
