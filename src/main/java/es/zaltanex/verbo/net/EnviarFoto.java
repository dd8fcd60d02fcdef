/*
 * Uploads a photo for the given id as a multipart POST through EnviarPost, which sends
 * asynchronously and delivers the reply to the supplied handler instead of returning it.
 */
package es.zaltanex.verbo.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import es.zaltanex.verbo.R;

import java.lang.reflect.Type;

/**
 * Envio de foto.
 *
 */
public class EnviarFoto extends EnviarPost {

  private Integer id;
  private String filePath;
  private AsyncHttpResponseHandler handler;

  public EnviarFoto(final Context context, final Integer id,
                    final String filePath,
                    final AsyncHttpResponseHandler handler) {
    super(context);
    this.id = id;
    this.filePath = filePath;
    this.handler = handler;
  }

  /**
   * Integer.toString(id) unboxes id, so a null id throws here. The file is attached as the reduced
   * PNG stream built by procesarImagen, not as the original file.
   */
  @Override
  public RequestParams getParams() {
    RequestParams params = new RequestParams();

    params.put(context.getString(R.string.param_id), Integer.toString(id));

    params.put(context.getString(R.string.param_fichero),
            procesarImagen(filePath));

    return params;
  }

  /**
   * getData and getType can return null because EnviarPost.enviar sends getParams and never parses
   * JSON itself.
   */
  @Override
  public Object getData() {
    return null;
  }

  @Override
  public String getOperation() {
    return context.getString(R.string.op_imagen);
  }

  @Override
  public Type getType() {
    return null;
  }

  @Override
  public AsyncHttpResponseHandler getHandler() {
    return handler;
  }

}
