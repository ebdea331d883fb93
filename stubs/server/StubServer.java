// Stand-in for the app's backend (network/ApiService.kt) and the third-party http:// services it names:
// an in-process HTTP server on 127.0.0.1 serving the catalogue from data.json plus what the app writes.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StubServer {
    public static final int OK = 100000;
    public static final int TOKEN_EXPIRED = 600001;
    static final int BAD_REQUEST = 100001, WRONG_PASSWORD = 100002, WRONG_CODE = 100003,
            NOT_FOUND = 100004, NOT_LOGGED_IN = 100005, REGISTERED = 100008;
    static final int PAGE_SIZE = 10;

    interface Handler {
        Object handle(Req r);
    }

    /** One request: query, form fields and multipart text parts merged in params; file parts in files. */
    static final class Req {
        String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> fields = new HashMap<>();   // the form body's fields alone
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();

        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String need(String name) {
            String v = p(name);
            if (v == null) throw new Fail(BAD_REQUEST, "缺少参数 " + name);
            return v;
        }

        /** A field that only the form body may carry (passwords), never the URL. */
        String field(String name) {
            String v = fields.get(name);
            if (v == null || v.isEmpty()) throw new Fail(BAD_REQUEST, "缺少参数 " + name);
            return v;
        }

        int num(String name, int dflt) {
            String v = p(name);
            try {
                return v == null ? dflt : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(BAD_REQUEST, "参数错误 " + name);
            }
        }
    }

    /** A failed call: error=true envelopes go to the app's onError, the others to onNext with their status. */
    static final class Fail extends RuntimeException {
        final int status;
        final boolean error;

        Fail(int status, String msg) {
            this(status, msg, true);
        }

        Fail(int status, String msg, boolean error) {
            super(msg);
            this.status = status;
            this.error = error;
        }
    }

    /** A reply sent as it is, without the envelope (third-party services). */
    static final class Raw {
        final JsonElement json;

        Raw(JsonElement json) {
            this.json = json;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Random random = new SecureRandom();
    final JsonObject seed;
    private final HttpServer http;
    final Map<String, Handler> routes = new HashMap<>();

    // What the app writes, kept in memory.
    final Map<String, JsonObject> users = new LinkedHashMap<>();      // by mobile
    final Map<String, JsonObject> tokens = new HashMap<>();            // token -> user
    final Map<String, String> codes = new HashMap<>();                 // mobile -> last SMS code
    final Map<String, JsonObject> orders = new LinkedHashMap<>();     // sn -> order
    final Map<Integer, byte[]> uploads = new HashMap<>();
    int nextId = 10000;

    public StubServer(String dataPath) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(dataPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Routes.register(this);
    }

    /** Starts a server on a free port with the seed file named by -Dk12.stub.data (default stubs/server/data.json). */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(System.getProperty("k12.stub.data", "stubs/server/data.json"));
        s.http.start();
        log("listening on " + s.url());
        return s;
    }

    private static StubServer shared;

    /** The one server of this JVM (tests, launcher), started on first use. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) shared = start();
        return shared;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API base URL (k12.api.url). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code sent to a phone, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Marks an order paid, as the payment channel's notice would; only tests call this. */
    public synchronized void markPaid(String sn) {
        JsonObject order = orders.get(sn);
        if (order == null) throw new IllegalArgumentException("no order " + sn);
        Orders.pay(this, Orders.expire(order), str(order, "channel") == null ? "wxpay" : str(order, "channel"));
    }

    /** Staff review of a poor-student application (approved or approve_fail). */
    public synchronized void reviewPoorStudent(String mobile, boolean approved) {
        JsonObject u = users.get(mobile);
        if (u == null || !"approving".equals(Mine.approval(u))) throw new IllegalStateException("no application from " + mobile);
        u.getAsJsonObject("poor").addProperty("status", approved ? "approved" : "approve_fail");
    }

    /** Staff review of an alliance application; an approved alliance starts from the seed's distribution data. */
    public synchronized void reviewUnion(String mobile, boolean approved) {
        JsonObject u = users.get(mobile);
        if (u == null) throw new IllegalStateException("no user " + mobile);
        Distribution.review(this, u, approved);
    }

    /** A teacher opens a live lesson's room now (its start becomes the current minute); only tests call this. */
    public synchronized void startLive(int lessonId) {
        Courses.task(this, String.valueOf(lessonId))[1].addProperty("start", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            String path = ex.getRequestURI().getPath();
            r.path = path.replaceAll("^/+", "");
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            form(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), r.params);
                form(new String(body, StandardCharsets.UTF_8), r.fields);
            } else if (type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else if (body.length > 0) {
                r.files.put("body", body);
            }
            if ("GET".equals(ex.getRequestMethod())) {
                // uploaded files, and the seed's downloads (course materials) under any host
                byte[] file = null;
                synchronized (this) {
                    if (r.path.matches("files/\\d+")) file = uploads.get(Integer.parseInt(r.path.substring(6)));
                    JsonObject downloads = seed.getAsJsonObject("downloads");
                    if (downloads != null && downloads.has(r.path)) file = downloads.get(r.path).getAsString().getBytes(StandardCharsets.ISO_8859_1);
                }
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Handler h = routes.get(r.path);
            JsonElement out;
            if (h == null) {
                log("no endpoint " + ex.getRequestMethod() + " " + ex.getRequestURI());
                out = envelope(true, NOT_FOUND, "接口不存在", null);
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                Object data;
                synchronized (this) {
                    data = h.handle(r);
                }
                out = data instanceof Raw ? ((Raw) data).json : envelope(false, OK, "success", gson.toJsonTree(data));
            } catch (Fail f) {
                out = envelope(f.error, f.status, f.getMessage(), null);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject envelope(boolean error, int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("code", status);
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceAll("\r\n$", "");
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name, bytes);
            else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers for the routes ----

    /** The caller's user: header "token" (setPersonMessage), else header or form field Authorization. */
    JsonObject optUser(Req r) {
        for (String t : new String[]{r.headers.get("token"), r.headers.get("authorization"), r.params.get("Authorization")}) {
            if (t != null && tokens.containsKey(t)) return tokens.get(t);
        }
        return null;
    }

    /** The caller's user; no token answers "please log in", an unknown one 600001 (the app then logs out). */
    JsonObject user(Req r) {
        JsonObject u = optUser(r);
        if (u != null) return u;
        for (String t : new String[]{r.headers.get("token"), r.headers.get("authorization"), r.params.get("Authorization")}) {
            if (t != null && !t.isEmpty()) throw new Fail(TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        throw new Fail(NOT_LOGGED_IN, "请先登录");
    }

    String newToken(JsonObject user) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        tokens.put(sb.toString(), user);
        return sb.toString();
    }

    int nextId() {
        return ++nextId;
    }

    JsonArray arr(String seedKey) {
        JsonElement e = seed.get(seedKey);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int integer(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first object in a seed list or list whose field equals value. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject need(JsonObject o, String what) {
        if (o == null) throw new Fail(NOT_FOUND, what + "不存在");
        return o;
    }

    static List<JsonObject> filter(JsonArray list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** Page n (from 1) of a list. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** A copy of the named fields of o. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, o.has(k) ? o.get(k).deepCopy() : JsonNull.INSTANCE);
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    String fileUrl(int id) {
        return url() + "files/" + id;
    }
}
