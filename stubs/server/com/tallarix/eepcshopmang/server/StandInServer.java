package com.tallarix.eepcshopmang.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's own backend, which can't be had here: a small HTTP server on 127.0.0.1
 * (ephemeral port) holding its data in memory. It answers the endpoints the app's jobs call in the
 * reply shape {@code model.ResponseBody} parses: {"code":1000,"msg":"...","data":...}, with code
 * 1006 for an expired login and 1001 for any other refusal. A table of routes maps each path onto a
 * few generic handlers (sms, login, add, edit, delete, list, detail...); what the app posts is kept
 * and served back on the matching list and detail calls. Catalogue records come from seed*.json.
 * It sends no SMS: the code it issues for a phone is read from {@link #smsCode(String)}.
 */
public class StandInServer {

    public static final int OK = 1000;
    public static final int FAIL = 1001;
    public static final int EXPIRED = 1006;

    /** One request as the app sent it. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String token;

        Received(String method, String path, Map<String, String> params, String token) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.token = token;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** A request being answered. */
    public class Call {
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final JSONObject user;

        Call(String path, Map<String, String> params, String body, JSONObject user) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.user = user;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** What a handler throws to refuse a request with a message. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A generic handler: returns the reply's data (JSONObject, JSONArray, String, Number or null). */
    public interface Handler {
        Object handle(Call call) throws JSONException;
    }

    private static class Route {
        final Handler handler;
        final boolean login;
        final String msg;

        Route(Handler handler, boolean login, String msg) {
            this.handler = handler;
            this.login = login;
            this.msg = msg;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
    private final Random random = new Random();
    private int nextId = 1000;

    public StandInServer() throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        try (java.util.stream.Stream<java.nio.file.Path> seeds = Files.list(Paths.get("stubs/server"))) {
            for (java.nio.file.Path seed : (Iterable<java.nio.file.Path>) seeds.sorted()::iterator) {
                String name = seed.getFileName().toString();
                if (name.startsWith("seed") && name.endsWith(".json")) {
                    seed(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
                }
            }
        }
        Routes.register(this);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app is pointed at. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last code issued for a phone, as a person would read it off the phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Every request received, oldest first. */
    public List<Received> received() {
        return Collections.unmodifiableList(received);
    }

    /** Whether every request received so far has been answered. */
    public boolean quiet() {
        return answered.get() == received.size();
    }

    /** The last request to a path, or null. */
    public Received last(String path) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.equals(path)) return received.get(i);
        }
        return null;
    }

    /** The records of a table, as stored. */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The stored user with this phone, or null. */
    public synchronized JSONObject user(String phone) {
        for (JSONObject user : table("user")) {
            if (phone.equals(user.optString("phone"))) return user;
        }
        return null;
    }

    /** Ends every session, so the next request with a token gets the login-expired code. */
    public synchronized void expireSessions() {
        tokens.clear();
    }

    /** Logs a stored user in without the screens, returning the token (for a test's precondition). */
    public synchronized String token(String phone) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user(phone).optInt("id"));
        return token;
    }

    synchronized int newId() {
        return ++nextId;
    }

    synchronized String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    synchronized boolean checkCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** Registers a route; login routes need a valid token header. */
    void route(String path, boolean login, String msg, Handler handler) {
        routes.put(path, new Route(handler, login, msg));
    }

    private void seed(JSONObject seed) throws JSONException {
        Iterator<String> names = seed.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                nextId = Math.max(nextId, row.optInt("id"));
                table(name).add(row);
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(contentType, raw, params);
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body, params);
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        received.add(new Received(exchange.getRequestMethod(), path, params, token));

        JSONObject reply = new JSONObject();
        try {
            Route route = routes.get(path);
            JSONObject user = userOf(token);
            if (route == null) {
                throw new Refused(FAIL, "接口不存在");
            }
            if (route.login && user == null) {
                throw new Refused(EXPIRED, "登录已过期，请重新登录");
            }
            Object data;
            synchronized (this) {
                data = route.handler.handle(new Call(path, params, body, user));
            }
            reply.put("code", OK);
            reply.put("msg", route.msg);
            reply.put("data", data == null ? "" : data);
            if (data instanceof JSONObject && ((JSONObject) data).has("filepath")) {
                reply.put("filepath", ((JSONObject) data).getString("filepath"));
            }
        } catch (Refused refused) {
            put(reply, "code", refused.code);
            put(reply, "msg", refused.getMessage());
            put(reply, "data", "");
        } catch (JSONException e) {
            put(reply, "code", FAIL);
            put(reply, "msg", "数据格式错误");
            put(reply, "data", "");
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        answered.incrementAndGet();
    }

    private synchronized JSONObject userOf(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) return null;
        for (JSONObject user : table("user")) {
            if (user.optInt("id") == id) return user;
        }
        return null;
    }

    synchronized String login(JSONObject user) throws JSONException {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user.getInt("id"));
        return token;
    }

    private static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Form fields of a multipart body; a file part is kept as its file name. */
    private static void parseMultipart(String contentType, byte[] raw, Map<String, String> into) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            into.put(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
