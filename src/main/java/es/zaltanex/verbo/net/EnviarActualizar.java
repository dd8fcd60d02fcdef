/*
 * Sends the given Usuario as JSON by POST to the update operation and parses the reply back into a
 * Usuario through the synchronous EnviarHttp.enviar flow, with the server URL and operation path
 * taken from string resources.
 */
package es.zaltanex.verbo.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Usuario;

import java.lang.reflect.Type;

public class EnviarActualizar extends EnviarHttp {

  private Usuario user;

  public EnviarActualizar(final Context context, final Usuario u) {
    super(context);

    user = u;
  }

  @Override
  public Type getType() {

    return new TypeToken<Usuario>() {
    }.getType();
  }

  @Override
  public Object getData() {
    return user;
  }

  @Override
  public String getOperation() {
    return context.getString(R.string.op_actualizar);
  }

  @Override
  protected String getMethod() {

    return EnviarHttp.METHOD_POST;
  }
}
