/*
 * Posts a batch of scores to the score operation as one JSON array and parses the reply as a
 * Respuesta. The constructor copies id, exercise list, score and user from each PuntuacionApp into
 * a new Puntuacion, so only those four fields are set, and items added to the input list later are
 * not sent.
 */
package es.zaltanex.verbo.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Puntuacion;
import es.zaltanex.verbo.model.PuntuacionApp;
import es.zaltanex.verbo.model.Respuesta;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EnviarPuntuacion extends EnviarHttp {

  private List<Puntuacion> puntuaciones;

  public EnviarPuntuacion(final Context context,
                          final List<PuntuacionApp> lista) {
    super(context);

    puntuaciones = new ArrayList<>();
    // An empty list sends an empty JSON array, and a null list throws here.
    for (PuntuacionApp p : lista) {
      Puntuacion puntos = new Puntuacion();
      puntos.setId(p.getId());
      puntos.setListaejercicios(p.getListaejercicios());
      puntos.setPuntuacion(p.getPuntuacion());
      puntos.setUsuario(p.getUsuario());

      puntuaciones.add(puntos);
    }

  }

  @Override
  public Type getType() {
    return new TypeToken<Respuesta>() {
    }.getType();
  }

  @Override
  public Object getData() {
    return puntuaciones;
  }

  @Override
  public String getOperation() {
    return context.getString(R.string.op_puntuacion);
  }

  @Override
  protected String getMethod() {
    return EnviarHttp.METHOD_POST;
  }
}
