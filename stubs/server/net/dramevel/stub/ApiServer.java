package net.dramevel.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own API server (form POSTs to /koo/api/..., answers
 * {errorCode, errorMessage, data}). A small HTTP server on 127.0.0.1 and a free port, started
 * once per JVM, with an in-memory store seeded from seed.json next to this file. Each area of
 * the API registers its paths from its own class (AccountApi, CatalogApi, CourseApi, OldApi, MidApi, Old*Api).
 * It also serves the files seed.json names under /static: the start image (also each course picture and banner)
 * and the update package.
 */
public class ApiServer {

    public static final int OK = 0;
    public static final int SIGN_ERROR = 9701;
    public static final int SID_INVALID = 9708;
    public static final int SYSTEM_ERROR = 9999;

    /** Must equal unnamed.ApiUrls.appKey as the app is run (system property koo.app.key). */
    public static final String APP_KEY = System.getProperty("koo.app.key", "koo-android-sign-key");

    /** Answers one path of the current API: returns the "data" of a successful answer. */
    public interface Handler {
        Object handle(Request request);
    }

    /** Answers one path with a whole body of its own (the old family's code/message/obj). */
    public interface RawHandler {
        Object handle(Request request);
    }

    /** An error answer: errorCode and errorMessage, no data. */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: its path, its form fields (URL-decoded) and its headers. */
    public class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        /** The body as sent (a multipart upload's parts are only here). */
        public final byte[] body;

        Request(String path, Map<String, String> params, Map<String, String> headers, byte[] body) {
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        /** A field that must be there; an answer with code 9999 otherwise. */
        public String required(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty())
                throw new ApiException(SYSTEM_ERROR, name + "不能为空");
            return v;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** Page page_num of all, counted from first (an earlier one is the first), of page_size (else size) items. */
        public JsonArray page(List<? extends JsonElement> all, int first, int size) {
            int pageSize = intParam("page_size", size);
            return ApiServer.page(all, (Math.max(intParam("page_num", first), first) - first) * pageSize, pageSize);
        }

        /** The signed-in user of this call's sid; 9708 when the sid is missing or unknown. */
        public JsonObject user() {
            String userId = sessions.get(param("sid", ""));
            JsonObject user = userId == null ? null : users.get(userId);
            if (user == null)
                throw new ApiException(SID_INVALID, "登录失效,请重新登录");
            return user;
        }

        /** The signed-in user, or null when the call carries no valid sid. */
        public JsonObject userOrNull() {
            String userId = sessions.get(param("sid", ""));
            return userId == null ? null : users.get(userId);
        }
    }

    private static ApiServer instance;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    /** The seed data (catalogue, init settings, start page, version), changed in place. */
    public final JsonObject store;
    /** userId -> user record. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** sid -> userId. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, RawHandler> rawHandlers = new ConcurrentHashMap<>();
    private final HttpServer server;
    /** path -> bytes served as they are: the start image (a solid PNG) and the update package. */
    public final Map<String, byte[]> statics = new ConcurrentHashMap<>();
    /** Paths called, in order (what a run asked the server). */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String path = System.getProperty("koo.stub.seed");
        store = read(path != null ? new File(path) : seedFile("seed.json"));
        for (JsonElement user : store.getAsJsonArray("users"))
            users.put(user.getAsJsonObject().get("userId").getAsString(), user.getAsJsonObject());
        server.createContext("/", this::serve);
        CoreApi.register(this);
        AccountApi.register(this);
        CatalogApi.register(this);
        CourseApi.register(this);
        OldApi.register(this);
        MidApi.register(this);
        OldMainApi.register(this);
        OldFindApi.register(this);
        OldCourseApi.register(this);
        OldCartApi.register(this);
        OldLiveApi.register(this);
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0xf08c2a));
        graphics.fillRect(0, 0, 360, 640);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] picture = png.toByteArray();
        statics.put("/static/start.png", picture);
        for (JsonElement e : store.getAsJsonArray("products"))
            statics.put(e.getAsJsonObject().get("pictureUrl").getAsString().replace(baseUrl(), ""), picture);
        for (JsonElement e : store.getAsJsonArray("banners"))
            statics.put(e.getAsJsonObject().get("imgUrl").getAsString().replace(baseUrl(), ""), picture);
        statics.put("/static/koo-1.0.apk", CourseFiles.bytes(200 * 1024, 1));
        server.start();
    }

    private static File seedFile(String name) {
        File file = new File("stubs/server/net/dramevel/stub/" + name);
        return file.exists() ? file : new File(System.getProperty("user.dir"), file.getPath());
    }

    /** A file of seed data; "{host}" in it stands for this server's own address. */
    private JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{host}", baseUrl())).getAsJsonObject();
    }

    /** The seed file of this name next to seed.json. */
    JsonObject seed(String name) {
        try {
            return read(seedFile(name));
        } catch (IOException e) {
            throw new IllegalStateException(name + " not read", e);
        }
    }

    /** Adds the seed file of this name (next to seed.json) to the store, keeping what the store has. */
    void addSeed(String name) {
        for (Map.Entry<String, JsonElement> e : seed(name).entrySet()) {
            if (!store.has(e.getKey()))
                store.add(e.getKey(), e.getValue());
        }
    }

    /** Starts the server once per JVM and gives it. */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("API stand-in did not start", e);
            }
        }
        return instance;
    }

    /** Runs the stand-in alone and prints its address (for koo.api.host). */
    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A new session for the user: its sid. */
    public String newSession(String userId) {
        String sid = md5(userId + ":" + System.nanoTime()).substring(0, 24);
        sessions.put(sid, userId);
        return sid;
    }

    /** Ends the session of this sid. */
    public void endSession(String sid) {
        if (sid != null)
            sessions.remove(sid);
    }

    /** The user with this mobile number (or user name), or null. */
    public JsonObject findUser(String account) {
        for (JsonObject user : users.values()) {
            if (account != null && (account.equals(str(user, "mobile")) || account.equals(str(user, "userName"))))
                return user;
        }
        return null;
    }

    /** The catalogue's courses. */
    public JsonArray products() {
        return store.getAsJsonArray("products");
    }

    /** The course with this id, or null. */
    public JsonObject product(String productId) {
        for (JsonElement p : products()) {
            if (p.getAsJsonObject().get("productId").getAsString().equals(productId))
                return p.getAsJsonObject();
        }
        return null;
    }

    /** Items from (none before 0) to from + size of all. */
    static JsonArray page(List<? extends JsonElement> all, int from, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++)
            page.add(all.get(i));
        return page;
    }

    public static String str(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public void route(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void routeRaw(String path, RawHandler handler) {
        rawHandlers.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path);
        byte[] file = statics.get(path);
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                    : "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] requestBody = readAll(exchange.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded"))
            parseForm(new String(requestBody, StandardCharsets.UTF_8), params);
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet())
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        Request request = new Request(path, params, headers, requestBody);
        Object body;
        int status = 200;
        RawHandler raw = rawHandlers.get(path);
        Handler handler = handlers.get(path);
        if (raw != null) {
            body = raw.handle(request);
        } else if (handler != null) {
            body = answer(handler, request);
        } else {
            status = 404;
            body = envelope(SYSTEM_ERROR, "no such path: " + path, null);
        }
        byte[] bytes = (body instanceof String ? (String) body : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object answer(Handler handler, Request request) {
        if (!signOk(request.params))
            return envelope(SIGN_ERROR, "签名错误", null);
        try {
            return envelope(OK, "", handler.handle(request));
        } catch (ApiException e) {
            return envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            return envelope(SYSTEM_ERROR, String.valueOf(e), null);
        }
    }

    public static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", code);
        answer.put("errorMessage", message);
        answer.put("data", data);
        return answer;
    }

    /**
     * The app signs each call: the sorted "key=value" pairs but "sign" (values cut to 50
     * characters), then appKey, MD5 in lower case.
     */
    public static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (key.equals("sign"))
                continue;
            String value = String.valueOf(params.get(key));
            sb.append(key).append('=').append(value.length() <= 50 ? value : value.substring(0, 50));
        }
        return md5(sb.toString() + APP_KEY);
    }

    static boolean signOk(Map<String, String> params) {
        String sign = params.get("sign");
        return sign != null && sign.equals(sign(params));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty())
                continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
