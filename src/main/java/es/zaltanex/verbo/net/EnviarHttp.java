/*
 * Base class for a synchronous JSON request. Subclasses supply the operation path, the HTTP method
 * (GET unless overridden), the object to send and the Type to parse the reply into. enviar
 * connects to the base URL resource plus the operation and writes getData as JSON when it is not
 * null; procesar then parses one line of the reply with Gson. Because HttpURLConnection is used,
 * enviar blocks and must run off the Android main thread.
 */
package es.zaltanex.verbo.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import es.zaltanex.util.DateUtil;
import es.zaltanex.verbo.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;

public abstract class EnviarHttp {

  public static final String ENCODING = "UTF-8";
  public static final String METHOD_GET = "GET";
  public static final String METHOD_POST = "POST";
  public static final String METHOD_PUT = "PUT";
  public static final String METHOD_DEL = "DELETE";

  /**
   * Both values are in milliseconds, 25 seconds each: TIMEOUT_SOCK is the read timeout and
   * TIMEOUT_CONN the connect timeout.
   */
  protected static final int TIMEOUT_SOCK = 25000;
  protected static final int TIMEOUT_CONN = 25000;

  protected Context context;
  protected Gson gson;

  /**
   * Constructor.
   *
   * @param context
   */
  public EnviarHttp(final Context context) {
    super();

    this.context = context;

    GsonBuilder builder = new GsonBuilder();
    // Con fecha.
    builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
      @Override
      public Date deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context)
              throws JsonParseException {
        Date date = null;
        try {
          // A date that does not match the pattern is printed and becomes null instead of failing
          // the whole reply.
          date = DateUtil.parseDate(json.getAsJsonPrimitive().getAsString(),
                  "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
          e.printStackTrace();
        }
        return date;
      }
    });

    gson = builder.create();

  }

  /**
   * Returns the parsed reply. It returns null when the reply has no line, or when any step throws,
   * because the exception is printed and not rethrown.
   */
  public Object enviar() throws Exception {
    Object res = null;

    try {
      URL url = new URL(baseUrl() + getOperation());

      HttpURLConnection connection = (HttpURLConnection) url.openConnection();

      connection.setRequestMethod(getMethod());
      connection.setRequestProperty("Content-Type", "application/json");

      connection.setConnectTimeout(EnviarHttp.TIMEOUT_CONN);
      connection.setReadTimeout(EnviarHttp.TIMEOUT_SOCK);

      // When getData is null, no body is written, as in EnviarRanking.
      if (getData() != null) {
        connection.setDoOutput(true);
        OutputStreamWriter out = new OutputStreamWriter(
                connection.getOutputStream());
        out.write(gson.toJson(getData()));

        out.close();
      }

      res = procesar(connection);
      connection.disconnect();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return res;
  }

  public String baseUrl() {
    return context.getString(R.string.server_url);
  }

  public abstract String getOperation();

  protected String getMethod() {
    return METHOD_GET;
  }

  public abstract Object getData();

  public abstract Type getType();

  /**
   * Reads only the first line of the body, so the JSON must arrive on one line; an empty body
   * gives null. For an error status (400 and above), getInputStream throws, and enviar turns that
   * into null.
   */
  public Object procesar(final HttpURLConnection connection)
          throws Exception {

    Object res = null;
    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {

    }

    BufferedReader br = new BufferedReader(new InputStreamReader(
            connection.getInputStream(), EnviarHttp.ENCODING));

    String linea = br.readLine();
    br.close();

    if (linea != null) {

      Type listType = getType();

      // The subclass's Type decides the result class, for example Data for login or a list of
      // lists of ValorRanking for the ranking.
      res = gson.fromJson(linea, listType);
    }

    return res;

  }
}
