/*
 * Serves the app's HTTP calls on localhost from memory. Construction loads the push messages from
 * the mensajes.json resource and maps each exercise list to its sublevel name by chaining the
 * listaejercicios, pagina, tema and subnivel rows of datos.sql, which is read relative to the
 * working directory; it then starts both servers. iniciar builds the single instance, and parar
 * stops and drops it, so all users, pictures, scores, devices and subscriptions are lost and the
 * next iniciar starts empty. Both handlers synchronize on that one instance, so requests to either
 * port run one at a time.
 */
package es.zaltanex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (server_url, imagenes_url: port 8089) and for the push server
 * (hubiquick_url: port 8090), on this machine, in memory. Written from the app's callers: it
 * registers and updates users, logs them in, stores uploaded pictures and serves them, answers
 * stored messages (mensajes.json beside this file), keeps scores and computes the ranking, and
 * registers devices and channel subscriptions.
 */
public class Servidor {

    public static final int PUERTO_APP = 8089;
    public static final int PUERTO_PUSH = 8090;
    private static Servidor instancia;

    private final Gson gson = new Gson();
    private final HttpServer app;
    private final HttpServer push;
    /** Stored users by id, stored pictures by name, messages by id. */
    public final TreeMap<Integer, JsonObject> usuarios = new TreeMap<>();
    public final Map<String, byte[]> imagenes = new HashMap<>();
    private final Map<Integer, JsonObject> mensajes = new HashMap<>();
    /** Scores: user id, then list id, then score. */
    public final Map<Integer, Map<Integer, Float>> puntuaciones = new TreeMap<>();
    public final Map<Integer, JsonObject> dispositivos = new TreeMap<>();
    /** Subscriptions: "channel|device id". */
    public final List<String> subscripciones = new ArrayList<>();
    /** Exercise list id to sublevel name, read from the app's datos.sql. */
    private final Map<Integer, String> subnivelDeLista = new HashMap<>();

    private Servidor() throws IOException {
        for (JsonElement m : new JsonParser().parse(new InputStreamReader(
                Servidor.class.getResourceAsStream("mensajes.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
            mensajes.put(m.getAsJsonObject().get("id").getAsInt(), m.getAsJsonObject());
        }
        leerNiveles();
        app = HttpServer.create(new InetSocketAddress("localhost", PUERTO_APP), 0);
        app.createContext("/verbo/", this::app);
        push = HttpServer.create(new InetSocketAddress("localhost", PUERTO_PUSH), 0);
        push.createContext("/", this::push);
        app.start();
        push.start();
    }

    /** Starts both servers once per process and returns them. */
    public static synchronized Servidor iniciar() throws IOException {
        if (instancia == null) {
            instancia = new Servidor();
        }
        return instancia;
    }

    /** Stops both servers (the app then gets no answer). */
    public static synchronized void parar() {
        if (instancia != null) {
            instancia.app.stop(0);
            instancia.push.stop(0);
            instancia = null;
        }
    }

    private void leerNiveles() throws IOException {
        Map<Integer, String> subniveles = new HashMap<>();
        Map<Integer, Integer> temas = new HashMap<>();
        Map<Integer, Integer> paginas = new HashMap<>();
        Map<Integer, Integer> listas = new HashMap<>();
        Pattern fila = Pattern.compile("^INSERT INTO (\\w+) VALUES \\((\\d+), '((?:[^']|'')*)', (\\w+)");
        Pattern tema = Pattern.compile("^INSERT INTO tema VALUES \\((\\d+), '(?:[^']|'')*', \\d+, '\\d', (\\d+)\\);");
        for (String linea : Files.readAllLines(Paths.get("src/main/res/raw/datos.sql"), StandardCharsets.UTF_8)) {
            Matcher t = tema.matcher(linea);
            if (t.find()) {
                temas.put(Integer.parseInt(t.group(1)), Integer.parseInt(t.group(2)));
                continue;
            }
            Matcher m = fila.matcher(linea);
            if (!m.find()) {
                continue;
            }
            int id = Integer.parseInt(m.group(2));
            String tercero = m.group(4);
            switch (m.group(1)) {
                case "subnivel": subniveles.put(id, m.group(3)); break;
                case "pagina": paginas.put(id, Integer.parseInt(tercero)); break;
                case "listaejercicios": if (!tercero.equals("NULL")) listas.put(id, Integer.parseInt(tercero)); break;
                default: break;
            }
        }
        for (Map.Entry<Integer, Integer> l : listas.entrySet()) {
            subnivelDeLista.put(l.getKey(), subniveles.get(temas.get(paginas.get(l.getValue()))));
        }
    }

    // ---- app server

    private synchronized void app(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/verbo/".length());
        if (op.startsWith("imagenes/")) {
            byte[] img = imagenes.get(op.substring("imagenes/".length()));
            responder(ex, img == null ? 404 : 200, img == null ? new byte[0] : img);
            return;
        }
        if (op.equals("imagen")) {
            subirImagen(ex);
            return;
        }
        byte[] cuerpo = leer(ex.getRequestBody());
        JsonElement datos = cuerpo.length == 0 ? null : new JsonParser().parse(new String(cuerpo, StandardCharsets.UTF_8));
        switch (op) {
            case "registro": {
                JsonObject usr = datos.getAsJsonObject();
                int id = usuarios.isEmpty() ? 1 : usuarios.lastKey() + 1;
                usr.addProperty("id", id);
                usuarios.put(id, usr);
                json(ex, usr);
                break;
            }
            case "actualizar": {
                JsonObject usr = datos.getAsJsonObject();
                JsonObject guardado = usuarios.get(usr.get("id").getAsInt());
                if (guardado == null) {
                    responder(ex, 404, new byte[0]);
                    break;
                }
                for (Map.Entry<String, JsonElement> campo : usr.entrySet()) {
                    guardado.add(campo.getKey(), campo.getValue());
                }
                json(ex, guardado);
                break;
            }
            case "login": {
                JsonObject usr = datos.getAsJsonObject();
                JsonObject encontrado = null;
                for (JsonObject u : usuarios.values()) {
                    if (igual(u, usr, "usuario") && igual(u, usr, "clave")) {
                        encontrado = u;
                    }
                }
                if (encontrado == null) responder(ex, 401, new byte[0]); else json(ex, encontrado);
                break;
            }
            case "notificacion": {
                JsonObject msg = mensajes.get(datos.getAsJsonObject().get("id").getAsInt());
                if (msg == null) responder(ex, 404, new byte[0]); else json(ex, msg);
                break;
            }
            case "puntuacion": {
                int n = 0;
                for (JsonElement e : datos.getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    int usuario = p.getAsJsonObject("usuario").get("id").getAsInt();
                    int lista = p.getAsJsonObject("listaejercicios").get("id").getAsInt();
                    puntuaciones.computeIfAbsent(usuario, k -> new TreeMap<>()).put(lista, p.get("puntuacion").getAsFloat());
                    n++;
                }
                JsonObject res = new JsonObject();
                res.addProperty("id", n);
                res.addProperty("nombre", "ok");
                res.addProperty("activo", true);
                json(ex, res);
                break;
            }
            case "ranking":
                json(ex, ranking());
                break;
            default:
                responder(ex, 404, new byte[0]);
        }
    }

    private static boolean igual(JsonObject a, JsonObject b, String campo) {
        return a.has(campo) && b.has(campo) && a.get(campo).equals(b.get(campo));
    }

    /**
     * One group a sublevel (by name), each user's average score of the lists of that sublevel,
     * best first.
     */
    private JsonArray ranking() {
        Map<String, Map<Integer, float[]>> niveles = new TreeMap<>();
        for (Map.Entry<Integer, Map<Integer, Float>> u : puntuaciones.entrySet()) {
            for (Map.Entry<Integer, Float> p : u.getValue().entrySet()) {
                String nivel = subnivelDeLista.get(p.getKey());
                if (nivel == null) continue;
                float[] suma = niveles.computeIfAbsent(nivel, k -> new HashMap<>()).computeIfAbsent(u.getKey(), k -> new float[2]);
                suma[0] += p.getValue();
                suma[1]++;
            }
        }
        JsonArray res = new JsonArray();
        for (Map.Entry<String, Map<Integer, float[]>> nivel : niveles.entrySet()) {
            List<JsonObject> filas = new ArrayList<>();
            for (Map.Entry<Integer, float[]> u : nivel.getValue().entrySet()) {
                JsonObject usr = usuarios.getOrDefault(u.getKey(), new JsonObject());
                JsonObject v = new JsonObject();
                v.addProperty("id", u.getKey());
                v.add("nombre", usr.get("nombre"));
                v.add("pais", usr.get("pais"));
                v.add("foto", usr.get("imagen"));
                v.addProperty("nivel", nivel.getKey());
                v.addProperty("total", u.getValue()[0] / u.getValue()[1]);
                filas.add(v);
            }
            filas.sort((a, b) -> Float.compare(b.get("total").getAsFloat(), a.get("total").getAsFloat()));
            JsonArray grupo = new JsonArray();
            filas.forEach(grupo::add);
            res.add(grupo);
        }
        return res;
    }

    /** Multipart upload: the user id and the picture. Answers the stored picture's name. */
    private void subirImagen(HttpExchange ex) throws IOException {
        String tipo = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] cuerpo = leer(ex.getRequestBody());
        Map<String, byte[]> partes = partes(cuerpo, "--" + tipo.substring(tipo.indexOf("boundary=") + 9));
        byte[] id = partes.get("id");
        byte[] fichero = partes.get("fichero");
        if (id == null || fichero == null || !usuarios.containsKey(Integer.parseInt(new String(id, StandardCharsets.UTF_8).trim()))) {
            responder(ex, 400, new byte[0]);
            return;
        }
        String nombre = new String(id, StandardCharsets.UTF_8).trim() + "-" + (imagenes.size() + 1) + ".png";
        imagenes.put(nombre, fichero);
        responder(ex, 200, nombre.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> partes(byte[] cuerpo, String limite) {
        Map<String, byte[]> res = new LinkedHashMap<>();
        byte[] sep = limite.getBytes(StandardCharsets.ISO_8859_1);
        int inicio = indice(cuerpo, sep, 0);
        while (inicio >= 0) {
            int fin = indice(cuerpo, sep, inicio + sep.length);
            if (fin < 0) break;
            String parte = new String(cuerpo, inicio + sep.length, fin - inicio - sep.length, StandardCharsets.ISO_8859_1);
            int cabecera = parte.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(parte.substring(0, Math.max(cabecera, 0)));
            if (cabecera >= 0 && m.find()) {
                int desde = inicio + sep.length + cabecera + 4;
                res.put(m.group(1), java.util.Arrays.copyOfRange(cuerpo, desde, fin - 2));
            }
            inicio = fin;
        }
        return res;
    }

    private static int indice(byte[] datos, byte[] patron, int desde) {
        for (int i = desde; i <= datos.length - patron.length; i++) {
            int j = 0;
            while (j < patron.length && datos[i + j] == patron[j]) j++;
            if (j == patron.length) return i;
        }
        return -1;
    }

    // ---- push server

    private synchronized void push(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath();
        JsonElement datos = new JsonParser().parse(new String(leer(ex.getRequestBody()), StandardCharsets.UTF_8));
        switch (ruta) {
            case "/device/register": {
                JsonObject d = datos.getAsJsonObject();
                if (!d.has("id")) {
                    d.addProperty("id", dispositivos.size() + 1);
                }
                dispositivos.put(d.get("id").getAsInt(), d);
                json(ex, d);
                break;
            }
            case "/channel/subscribe":
            case "/channel/unsubscribe": {
                boolean alta = ruta.endsWith("/subscribe");
                JsonArray res = new JsonArray();
                for (JsonElement e : datos.getAsJsonArray()) {
                    JsonObject s = e.getAsJsonObject();
                    String clave = s.getAsJsonObject("canal").get("nombre").getAsString() + "|"
                            + s.getAsJsonObject("dispositivo").get("id").getAsInt();
                    if (alta && !subscripciones.contains(clave)) subscripciones.add(clave);
                    if (!alta && subscripciones.remove(clave)) res.add(s);
                }
                if (alta) json(ex, new com.google.gson.JsonPrimitive("ok")); else json(ex, res);
                break;
            }
            default:
                responder(ex, 404, new byte[0]);
        }
    }

    private void json(HttpExchange ex, JsonElement e) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        responder(ex, 200, gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static void responder(HttpExchange ex, int estado, byte[] cuerpo) throws IOException {
        ex.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(cuerpo);
        }
    }

    private static byte[] leer(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
