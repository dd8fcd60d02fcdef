/*
 * Shared HTTP client for the server calls. A subclass names the path, the body object, the
 * response Type and the method, and enviar builds the request from them. It joins the base URL
 * with the path, sends the body as JSON when there is one, and hands the connection to procesar.
 * procesar accepts only an HTTP 200 reply and turns its first line into the response Type with the
 * same Gson instance. Dates in replies are read by a custom adapter.
 */
package es.zaltanex.hubiquick.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import es.zaltanex.hubiquick.util.DateUtil;
import es.zaltanex.hubiquick.util.QuickUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;

public abstract class EnviarHubiquick {

    public static final String ENCODING = "UTF-8";
    public static final String HUBIQUICK_SUBSCRIBE = "/channel/subscribe";
    public static final String HUBIQUICK_UNSUBSCRIBE = "/channel/unsubscribe";
    public static final String HUBIQUICK_DEVICE = "/device/register";

    /**
     * The read and connect timeouts are in milliseconds, 25 seconds each.
     */
    protected static final int TIMEOUT_SOCK = 25000;
    protected static final int TIMEOUT_CONN = 25000;

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    protected Gson gson;
    protected Context context;

    public EnviarHubiquick(Context context) {
        this.context = context;

        final GsonBuilder builder = new GsonBuilder();
        // Only deserialization is customised. Dates written into request bodies keep Gson's
        // default format.
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {

            @Override
            public Date deserialize(final JsonElement json, final Type typeOfT,
                                    final JsonDeserializationContext context) throws JsonParseException {

                Date result = null;
                try {
                    // Expects the pattern year-month-day hours:minutes:seconds. Text that doesn't
                    // parse is logged, and the field is left null rather than failing the whole
                    // reply.
                    result = DateUtil.parseDate(json.getAsJsonPrimitive().getAsString(), "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return result;
            }

        });
        this.gson = builder.create();
    }

    public Object enviar() throws Exception {

        Object res = null;

        try {
            // The base URL comes from QuickUtil and the path is appended as is. With
            // HUBIQUICK_SUBSCRIBE, for example, the request goes to the base followed by
            // /channel/subscribe.
            URL url = new URL(baseUrl() + getOperation());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(getMethod());
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(TIMEOUT_CONN);
            connection.setReadTimeout(TIMEOUT_SOCK);

            // With a null body no output stream is opened, so the request carries no content.
            if (getData() != null) {
                connection.setDoOutput(true);
                OutputStreamWriter out = new OutputStreamWriter(
                        connection.getOutputStream());
                out.write(gson.toJson(getData()));
                out.close();
            }

            res = procesar(connection);
            connection.disconnect();

            return res;
        } catch (Exception ex) {
            // A failed call reaches the caller as its exception, not as an empty result.
            ex.printStackTrace();
            throw ex;
        }
    }

    public String baseUrl() {
        return QuickUtil.getHubiquickURL(context);
    }

    protected String getMethod() {
        return METHOD_GET;
    }

    public Object procesar(HttpURLConnection connection) throws Exception {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            // Any status other than 200, including other 2xx codes, ends the call with
            // NetException.
            throw new NetException();
        }

        Object res = null;

        BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), ENCODING));
        // Only the first line is read, so the reply must be JSON on a single line. An empty body
        // leaves the result null.
        String linea = br.readLine();
        br.close();
        if (linea != null) {
            Type listType = getType();
            res = gson.fromJson(linea, listType);
        }

        return res;
    }

    /**
     * Implementar la operacion
     *
     * @return
     */
    public abstract String getOperation();

    /**
     * Implementar el tipo
     *
     * @return
     */
    public abstract Type getType();

    /**
     * Implementar el los datos de la llamada
     *
     * @return
     */
    public abstract Object getData();

}
