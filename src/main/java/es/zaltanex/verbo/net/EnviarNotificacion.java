/*
 * Posts the given Notificacion as JSON to the notification operation and parses the reply back
 * into a Notificacion through the synchronous EnviarHttp.enviar flow, which returns null on an
 * empty reply or any failure.
 */
package es.zaltanex.verbo.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Notificacion;

import java.lang.reflect.Type;

public class EnviarNotificacion extends EnviarHttp {

  private Notificacion notificacion;

  public EnviarNotificacion(final Context context, final Notificacion n) {
    super(context);

    notificacion = n;
  }

  @Override
  public Type getType() {

    return new TypeToken<Notificacion>() {
    }.getType();
  }

  @Override
  public Object getData() {
    return notificacion;
  }

  @Override
  public String getOperation() {
    return context.getString(R.string.op_notificacion);
  }

  @Override
  protected String getMethod() {

    return EnviarHttp.METHOD_POST;
  }
}
