/* Stand-in for the app's backend server: a small HTTP server on this machine (see the class comment). */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend server (every http(s)://www.*.example/index.php?... and upload URL the app calls).
 * A small HTTP server on 127.0.0.1 that routes index.php?c=..&a=.. (case-insensitive) to the area handlers below,
 * serves the seed data in stubs/backend/seed/*.json and keeps every change in memory while it runs.
 * Answers {status, info, data}: 200 ok, 100 not signed in, 404 unknown id or api, 400 bad input.
 */
public class BackendServer {

    /** One area of the backend: registers its routes. */
    public interface Api {
        void register(BackendServer server);
    }

    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        /** uploaded files: field name, file name, bytes */
        public final List<Object[]> files = new ArrayList<>();
        /** signed-in user (from the token) or null */
        public JsonObject user;

        public String get(String name) {
            return params.get(name);
        }
    }

    /** How far (seconds) a signature's time may be from the server's clock. */
    static final long SIGN_WINDOW = 300;
    /** When set (by the start), gets a line for each request served: path, parameters, the status answered. */
    public static java.util.function.Consumer<String> watcher;

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonElement> seed = new HashMap<>();
    private final HttpServer http;

    public BackendServer(int port, File seedDir) throws Exception {
        File[] files = seedDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().endsWith(".json")) {
                seed.put(f.getName().replace(".json", ""), JsonParser.parseString(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
        for (Api api : new Api[]{new UserApi(), new ComplaintApi(), new CollectApi(), new OrderApi(),
                new HouseApi(), new UploadApi(), new BrowseApi(), new KeeperApi(), new DeviceApi()}) {
            api.register(this);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String c, String a, Route route) {
        routes.put((c + "/" + a).toLowerCase(), route);
    }

    /** The seed file's data (stubs/backend/seed/NAME.json), changed in place by the routes. */
    public JsonElement seed(String name) {
        return seed.get(name);
    }

    public String login(JsonObject user) {
        String token = Long.toHexString(Double.doubleToLongBits(Math.random()));
        tokens.put(token, user);
        return token;
    }

    public void logout(String token) {
        tokens.remove(token);
    }

    public static Map<String, Object> answer(int status, String info, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("info", info);
        m.put("data", data);
        return m;
    }

    /**
     * Whether a request is signed as the app's ApiSigner signs it: time in seconds, at most SIGN_WINDOW from the
     * server's clock, and sign = md5(c + a + time) with c and a in lower case. An unsigned request gets 401.
     */
    public static boolean signed(Request request) throws Exception {
        String time = request.get("time");
        if (time == null || request.get("sign") == null || !time.matches("\\d{1,12}")
                || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) > SIGN_WINDOW) {
            return false;
        }
        String text = request.get("c").toLowerCase() + request.get("a").toLowerCase() + time;
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest)).equals(request.get("sign"));
    }

    public static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void serve(HttpExchange exchange) throws java.io.IOException {
        Object result;
        Request request = new Request();
        try {
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), request);
            } else {
                parse(new String(body, StandardCharsets.UTF_8), request.params);
            }
            request.user = tokens.get(request.get("token"));
            Route route = routes.get((request.get("c") + "/" + request.get("a")).toLowerCase());
            result = route == null ? answer(404, "unknown api", null) : route.handle(request);
        } catch (Exception e) {
            result = answer(400, String.valueOf(e), null);
        }
        if (watcher != null) {
            watcher.accept(exchange.getRequestURI().getPath() + " " + request.params + " -> "
                    + (result instanceof Map ? ((Map<?, ?>) result).get("status") : result));
        }
        byte[] out = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = value(headers, "name=\"");
            String fileName = value(headers, "filename=\"");
            if (fileName != null) {
                request.files.add(new Object[]{name, fileName, content});
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String value(String headers, String key) {
        int i = headers.indexOf(key);
        return i < 0 ? null : headers.substring(i + key.length(), headers.indexOf('"', i + key.length()));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
