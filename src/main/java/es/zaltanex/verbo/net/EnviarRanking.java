/*
 * Requests the ranking by POST with no body, because getData is null, and parses the reply as a
 * list of lists of ValorRanking.
 */
package es.zaltanex.verbo.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.ValorRanking;

import java.lang.reflect.Type;
import java.util.List;

public class EnviarRanking extends EnviarHttp {

  public EnviarRanking(final Context context) {
    super(context);
  }

  @Override
  public Type getType() {
    // The anonymous TypeToken subclass keeps the nested generic type, which a plain class literal
    // would lose to erasure.
    return new TypeToken<List<List<ValorRanking>>>() {
    }.getType();
  }

  @Override
  public Object getData() {
    return null;
  }

  @Override
  public String getOperation() {
    return context.getString(R.string.op_ranking);
  }

  @Override
  protected String getMethod() {
    return EnviarHttp.METHOD_POST;
  }
}
