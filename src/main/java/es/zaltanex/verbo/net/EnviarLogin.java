/*
 * Posts the given Usuario as JSON to the login operation and parses the reply as a Data object
 * rather than a Usuario, so the reply's shape differs from the request's.
 */
package es.zaltanex.verbo.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Data;
import es.zaltanex.verbo.model.Usuario;

import java.lang.reflect.Type;

public class EnviarLogin extends EnviarHttp {

  private Usuario user;

  public EnviarLogin(final Context context, final Usuario u) {
    super(context);

    user = u;
  }

  @Override
  public Type getType() {

    return new TypeToken<Data>() {
    }.getType();
  }

  @Override
  public Object getData() {
    return user;
  }

  @Override
  public String getOperation() {
    return context.getString(R.string.op_login);
  }

  @Override
  protected String getMethod() {

    return EnviarHttp.METHOD_POST;
  }
}
