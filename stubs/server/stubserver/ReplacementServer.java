// Stands in for the app's servers on this machine: the backend REST API (/admin/), the object store (Aliyun OSS,
// path style /<bucket>/<key>) and the WAP pages (/wap/) on one HTTP port, plus the IM websocket server (ImServer).
// Data is kept in memory, seeded from stubs/server/seed.json .
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import javax.crypto.Cipher;

public class ReplacementServer {
    static final ZoneId ZONE = ZoneId.systemDefault();

    interface Route { Object handle(Req r) throws Exception; }

    /** One REST request: its merged query/form params and the user its access-token names (null for user/login). */
    static final class Req {
        final Map<String, List<String>> params;
        final JsonObject user;
        Req(Map<String, List<String>> params, JsonObject user) { this.params = params; this.user = user; }
        String p(String k) { List<String> v = params.get(k); return v == null || v.isEmpty() ? "" : v.get(0).trim(); }
        List<String> all(String k) { return params.getOrDefault(k, List.of()); }
        int i(String k, int def) { try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; } }
        String uid() { return str(user, "id"); }
    }

    final JsonObject db;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final KeyPair keys;
    private final HttpServer http;
    private final ImServer im;
    private long seq = 10000;

    private ReplacementServer(int httpPort, int imPort) throws Exception {
        db = loadSeed();
        for (JsonObject f : list("files"))
            files.put(str(f, "path"), f.has("base64") ? Base64.getDecoder().decode(str(f, "base64")) : str(f, "text").getBytes(StandardCharsets.UTF_8));
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        UserRoutes.register(this);
        HomeRoutes.register(this);
        AttendanceRoutes.register(this);
        MeetingRoutes.register(this);
        ProjectRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::serve);
        http.start();
        im = new ImServer(new InetSocketAddress("127.0.0.1", imPort), db, tokens::get);
        im.start();
    }

    public static ReplacementServer start(int httpPort, int imPort) {
        try {
            return new ReplacementServer(httpPort, imPort);
        } catch (Exception e) {
            throw new IllegalStateException("replacement server failed to start", e);
        }
    }

    public int httpPort() { return http.getAddress().getPort(); }

    public int imPort() { return im.boundPort(); }

    /** Drops every IM connection, as a restart would (the tests start each test as a fresh process). */
    public void dropImConnections() {
        for (org.java_websocket.WebSocket c : im.getConnections()) c.closeConnection(1001, "restart");
    }

    /** The viewer's stored remark for a person, the one the IM server's chatRemark keeps. */
    String remark(JsonObject viewer, String peerWebim) { return im.remark(str(viewer, "webim_id"), peerWebim); }

    public String publicKeyBase64() { return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()); }

    public void stop() {
        http.stop(0);
        try {
            im.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("http port: " + s.httpPort());
        System.out.println("im port: " + s.imPort());
        System.out.println("public key: " + s.publicKeyBase64());
    }

    static JsonObject loadSeed() throws Exception {
        Path dir = Path.of(System.getProperty("stubserver.dir", "stubs/server"));
        return JsonParser.parseString(Files.readString(dir.resolve("seed.json"))).getAsJsonObject();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/admin/")) rest(ex, path.substring(7));
            else if (path.startsWith("/wap/")) wap(ex, path.substring(5));
            else objects(ex, path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void rest(HttpExchange ex, String name) throws Exception {
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equals(ex.getRequestMethod())) parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Route route = routes.get(name);
        Object out;
        if (route == null) {
            out = fail("接口不存在: " + name);
        } else {
            List<String> t = params.get("access-token");
            String userId = t == null || t.isEmpty() ? null : tokens.get(t.get(0));
            JsonObject user = userId == null ? null : find("users", "id", userId);
            if (user == null && !name.equals("user/login")) {
                out = jo("code", 3, "status", 401, "message", "登录已过期，请重新登录");
            } else {
                synchronized (db) {
                    out = route.handle(new Req(params, user));
                }
            }
        }
        boolean json = out instanceof JsonElement;
        send(ex, 200, json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void wap(HttpExchange ex, String page) throws Exception {
        byte[] file = files.get("/" + page);
        if (file != null) {
            send(ex, 200, contentType(page), file);
            return;
        }
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(page))
                .append("</title></head><body><h1>").append(esc(page)).append("</h1><p id=\"query\">")
                .append(esc(ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery())).append("</p><ul>");
        params.forEach((k, vs) -> vs.forEach(v -> html.append("<li>").append(esc(k)).append(" = ").append(esc(v)).append("</li>")));
        send(ex, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The object store: PUT (or POST) stores the bytes under the path, GET/HEAD serves them back. */
    private void objects(HttpExchange ex, String path) throws Exception {
        // Neither reads nor writes check a signature or an Authorization header, unlike OSS, which
        // rejects anonymous requests to a private bucket.
        String m = ex.getRequestMethod();
        if (m.equals("PUT") || m.equals("POST")) {
            // A POST body is stored whole as the object, unlike OSS PostObject, which takes a
            // multipart/form-data form whose key field names the object and whose file field holds
            // its bytes.
            byte[] body = ex.getRequestBody().readAllBytes();
            files.put(path, body);
            ex.getResponseHeaders().add("ETag", "\"" + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
            ex.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            send(ex, 200, "application/xml", new byte[0]);
            return;
        }
        // Every other method, DELETE included, reads the object here, while OSS removes the object
        // on DELETE and answers 204. A found object comes back whole, with a type guessed from the
        // path ending instead of the Content-Type kept from its upload, without the ETag and
        // Last-Modified headers OSS sends, and with any Range header ignored where OSS answers 206
        // with only the requested bytes.
        byte[] file = files.get(path);
        // The error body holds only Code and Key, while OSS also returns Message, RequestId and
        // HostId.
        if (file == null) send(ex, 404, "application/xml", ("<Error><Code>NoSuchKey</Code><Key>" + esc(path) + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, contentType(path), m.equals("HEAD") ? null : file);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) ex.getResponseBody().write(body);
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : p.endsWith(".pdf") ? "application/pdf"
                : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".mov") ? "video/quicktime" : "application/octet-stream";
    }

    static long crc64(byte[] data) {
        long crc = -1;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    /** Lenient x-www-form-urlencoded / query parsing: + is a space, valid %XX is decoded, anything else is kept as it is. */
    static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.computeIfAbsent(decode(i < 0 ? pair : pair.substring(0, i)), k -> new ArrayList<>()).add(i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') out.write(' ');
            else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int n = Character.charCount(s.codePointAt(i));
                out.writeBytes(s.substring(i, i + n).getBytes(StandardCharsets.UTF_8));
                i += n - 1;
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ---- shared helpers for the route files ----

    void route(String path, Route r) { routes.put(path, r); }

    String nextId() { return String.valueOf(++seq); }

    String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64.trim().replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    String newToken(JsonObject user) {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, str(user, "id"));
        user.addProperty("auth_key", token);
        return token;
    }

    JsonArray arr(String name) {
        if (!(db.get(name) instanceof JsonArray)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public JsonObject obj(String name) {
        if (!(db.get(name) instanceof JsonObject)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    List<JsonObject> list(String name) { return filter(name, o -> true); }

    List<JsonObject> filter(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) if (e.isJsonObject() && p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first stored record of a table whose key has the value (tests read what the app stored, while a request may write). */
    public JsonObject find(String name, String key, String value) {
        synchronized (db) {
            List<JsonObject> l = filter(name, o -> str(o, key).equals(value));
            return l.isEmpty() ? null : l.get(0);
        }
    }

    JsonObject org(String id) { return find("organizations", "organization_id", id); }

    /** The ids of the organisation and every organisation below it. */
    List<String> orgTree(String id) {
        List<String> ids = new ArrayList<>(List.of(id));
        for (int i = 0; i < ids.size(); i++) {
            String parent = ids.get(i);
            for (JsonObject o : filter("organizations", o -> str(o, "parent_id").equals(parent))) ids.add(str(o, "organization_id"));
        }
        return ids;
    }

    String linkageName(String group, String id) { return str(obj("linkage").getAsJsonObject(group), id); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean has(JsonElement array, String value) {
        if (array == null || !array.isJsonArray()) return false;
        for (JsonElement e : array.getAsJsonArray()) if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        return false;
    }

    static boolean contains(String text, String keyword) { return keyword.isEmpty() || text.contains(keyword); }

    static JsonObject jo(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) { o.add(k, json(v)); }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject ok(Object data) { return ok("ok", data); }

    static JsonObject ok(String message, Object data) {
        JsonObject o = jo("code", 1, "status", 200, "message", message);
        if (data != null) put(o, "data", data);
        return o;
    }

    static JsonObject fail(String message) { return jo("code", 0, "status", 200, "message", message); }

    /** {data:[page of items], page:{allPage,pageIndex,pageSize,totalCount}} from pageIndex (from 1) and pageSize. */
    static JsonObject page(List<? extends JsonElement> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), index = Math.max(1, r.i("pageIndex", 1));
        List<JsonElement> data = new ArrayList<>(all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size)));
        return jo("data", data, "page", jo("allPage", String.valueOf((all.size() + size - 1) / size), "pageIndex", String.valueOf(index),
                "pageSize", String.valueOf(size), "totalCount", String.valueOf(all.size())));
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static LocalDateTime time(long seconds) { return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZONE); }

    static String format(long seconds, String pattern) { return time(seconds).format(DateTimeFormatter.ofPattern(pattern)); }

    static long seconds(LocalDateTime t) { return t.atZone(ZONE).toEpochSecond(); }

    /** A day given as yyyy-MM-dd or as unix seconds; null when neither. */
    static LocalDate day(String s) {
        try {
            return s.matches("\\d{9,}") ? time(Long.parseLong(s)).toLocalDate() : LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (Exception e) {
            return null;
        }
    }

    static long num(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
