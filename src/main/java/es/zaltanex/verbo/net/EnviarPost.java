/*
 * Base class for uploads sent with the asynchronous AsyncHttpClient instead of HttpURLConnection.
 * enviar posts getParams to the server URL plus the operation and returns null at once, and the
 * reply reaches the subclass's handler. procesarImagen shrinks an image file so its longer side is
 * 256 pixels and re-encodes it as PNG for use as a request parameter. procesar(byte[]) turns a
 * received body into a String.
 */
package es.zaltanex.verbo.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import es.zaltanex.verbo.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Envío mediante POST.
 *
 */
public abstract class EnviarPost extends EnviarHttp {

  private static final int IMG_SIZE = 256;

  /**
   * Constructor.
   *
   * @param context context.
   */
  public EnviarPost(final Context context) {
    super(context);
  }

  /**
   * Procesar imagen de entrada.
   *
   * @param filePath ruta al fichero.
   * @return flujo de entrada para la imagen.
   */
  public InputStream procesarImagen(final String filePath) {
    FileInputStream fis = null;
    InputStream is = null;

    try {
      File file = new File(filePath);
      // If the file cannot be opened, this throws before decoding, and the method returns null.
      fis = new FileInputStream(file);

      BitmapFactory.Options options = new BitmapFactory.Options();
      // inSampleSize 2 decodes at half width and half height, a quarter of the pixels, which keeps
      // memory low before the final scaling.
      options.inSampleSize = 2;
      Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      // The longer side becomes 256 and the other keeps the ratio, multiplying before dividing so
      // integer division does not truncate early: a 1000x750 decode gives 256x192, and a square
      // image takes the else branch and gives 256x256.
      if (width > height) {
        height = height * IMG_SIZE / width;
        width = IMG_SIZE;
      } else {
        width = width * IMG_SIZE / height;
        height = IMG_SIZE;
      }
      bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

      is = new ByteArrayInputStream(stream.toByteArray());

    } catch (Exception e) {

    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    // Returns null when any step fails, for example when decodeFile returns null for a file that
    // is not an image and getWidth then throws.
    return is;
  }

  public abstract RequestParams getParams();

  @Override
  public Object enviar() {
    AsyncHttpClient client = new AsyncHttpClient();

    // post returns immediately; the request runs in the background and the handler receives the
    // outcome.
    client.post(baseUrl() + getOperation(), getParams(), getHandler());

    return null;
  }

  public abstract AsyncHttpResponseHandler getHandler();

  @Override
  public String baseUrl() {
    return context.getString(R.string.server_url);
  }

  /**
   * Procesar lo recibido.
   *
   * @param response bytes.
   * @return datos.
   */
  public Object procesar(final byte[] response) {
    Object res = null;

    // Decodes the bytes with the platform's default charset and returns them as text.
    String linea = new String(response);

    if (linea != null) {
      res = linea;
    }

    return res;
  }
}
