package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's server (Urls.APP_BASE_HOST), which cannot be had here: a small HTTP server on 127.0.0.1
 * that answers {code, msg, data} from its data file (backend/data.json) and the request, as the app's beans read it.
 * It also serves the images its data names (/files/NAME.png, a plain coloured square each): the data file holds image
 * names only, under the keys of IMAGE_KEYS, and view() makes them into URLs of this server at answer time.
 * Ids are unique across the data file's lists, as the like/collect status call sends a targetId without its type.
 */
public final class BackendStandIn {

    /** One endpoint: returns the answer's data (a JSON tree, a bean or null), or throws a Refusal. */
    public interface Endpoint {
        Object answer(Call call) throws Refusal;
    }

    /** An answer with another code than 200: {code, msg}. */
    public static class Refusal extends Exception {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer with a msg of its own. */
    public static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    public static Reply reply(String msg, Object data) {
        return new Reply(msg, data);
    }

    /** One request as an endpoint sees it. */
    public final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final JsonObject body;
        final String accessToken;

        Call(String method, String path, Map<String, String> params, JsonObject body, String accessToken) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.accessToken = accessToken;
        }

        public String token() {
            return accessToken;
        }

        /** A query parameter, or else a field of the JSON body. */
        public String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement value = body == null ? null : body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The signed-in user that the accessToken header names, or null. */
        public JsonObject user() {
            return accessToken == null ? null : sessions.get(accessToken);
        }

        /** The signed-in user, or a 403 refusal. */
        public JsonObject requireUser() throws Refusal {
            JsonObject user = user();
            if (user == null) {
                throw new Refusal(403, "请先登录");
            }
            return user;
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The data file's contents; endpoints read and change it (under this object's lock). */
    public final JsonObject data;
    /** Signed-in users by access token. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** Everything written to the log, such as the SMS codes that the stand-in "sends". */
    public final StringBuffer log = new StringBuffer();

    private BackendStandIn() throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend/data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Users with a "token" in the data file (the test user) are signed in from the start.
        for (JsonElement user : list("users")) {
            if (user.getAsJsonObject().has("token")) {
                sessions.put(str(user.getAsJsonObject(), "token"), user.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        Endpoints.register(this);
    }

    /** Starts a stand-in on a free port of 127.0.0.1. */
    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.server.start();
        return backend;
    }

    /** The base URL to give Urls.APP_BASE_HOST (with its trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void log(String line) {
        log.append(line).append('\n');
        System.out.println("[backend] " + line);
    }

    /** A path of the data file's /files/ images made into a URL of this server. */
    public String fileUrl(String name) {
        return url() + "files/" + name + ".png";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("files/")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            JsonObject body = null;
            byte[] raw = readAll(exchange.getRequestBody());
            if (raw.length > 0) {
                JsonElement parsed = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(exchange.getRequestMethod(), path, params, body,
                    exchange.getRequestHeaders().getFirst("accessToken"));
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object result;
                synchronized (this) {
                    result = endpoint.answer(call);
                }
                answer.put("code", 200);
                answer.put("msg", result instanceof Reply ? ((Reply) result).msg : "成功");
                result = result instanceof Reply ? ((Reply) result).data : result;
                if (result != null) {
                    answer.put("data", result);
                }
            } catch (Refusal refusal) {
                answer.put("code", refusal.code);
                answer.put("msg", refusal.getMessage());
            }
            send(exchange, 200, "application/json;charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // files/chunked/NAME.png goes out with no length (chunked), as from a server that streams its answers.
        exchange.sendResponseHeaders(status, exchange.getRequestURI().getPath().startsWith("/files/chunked/") ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 32x32 PNG of one colour taken from the name, so that each image differs from the next. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF;
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length});
        out.write(head);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(body);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    /** A page of a list: pageNum counts from 1. */
    public static JsonArray page(JsonArray all, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first entry of a data list whose key holds the value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement entry : list(list)) {
            if (value != null && value.equals(str(entry.getAsJsonObject(), key))) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject require(String list, String key, String value) throws Refusal {
        JsonObject entry = find(list, key, value);
        if (entry == null) {
            throw new Refusal(404, "内容不存在");
        }
        return entry;
    }

    /** What a user acts on or comments on, by targetType: 1 news, 2 activity, 4 live, 99 comment. */
    public JsonObject target(int targetType, String id) throws Refusal {
        String list = targetType == 1 ? "news" : targetType == 2 ? "activities" : targetType == 4 ? "lives" : targetType == 99 ? "comments" : null;
        if (list == null) {
            throw new Refusal(400, "targetType不正确");
        }
        return require(list, "id", id);
    }

    public static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement entry : all) {
            if (keep.test(entry.getAsJsonObject())) {
                kept.add(entry);
            }
        }
        return kept;
    }

    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement entry : array) {
            objects.add(entry.getAsJsonObject());
        }
        return objects;
    }

    public static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        for (JsonElement entry : array) {
            strings.add(entry.getAsString());
        }
        return strings;
    }

    /** The name a news item, activity, live or service is shown by. */
    public static String title(JsonObject item) {
        for (String key : new String[]{"title", "liveName", "serviceName"}) {
            if (item.has(key)) {
                return str(item, key);
            }
        }
        return "";
    }

    /** A channel's news; for none or "all", the news of every channel but the video channel "sp". */
    public JsonArray news(String channelCode) {
        boolean all = channelCode == null || channelCode.isEmpty() || "all".equals(channelCode);
        return filter(list("news"), news -> all ? !"sp".equals(str(news, "channelCode")) : channelCode.equals(str(news, "channelCode")));
    }

    public static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static int num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** An array kept on an object (a user's channels, collections...), made on first use. */
    public static JsonArray array(JsonObject object, String key) {
        if (!object.has(key)) {
            object.add(key, new JsonArray());
        }
        return object.getAsJsonArray(key);
    }

    private static final Set<String> IMAGE_KEYS = new HashSet<>(Arrays.asList("imageUrl", "coverUrl", "icon", "iconFocus",
            "channelIcon", "specialIcon", "moduleIcon", "cityCard", "headerUrl", "fromUserHead", "userHead", "url", "fileUrl"));

    /** A copy for an answer: image names made into URLs, a cover taken from the first image where none is named. */
    public JsonElement view(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(view(item));
            }
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            boolean image = IMAGE_KEYS.contains(field.getKey()) && value.isJsonPrimitive()
                    && !value.getAsString().isEmpty() && !value.getAsString().startsWith("http");
            copy.add(field.getKey(), image ? new JsonPrimitive(fileUrl(value.getAsString())) : view(value));
        }
        JsonArray images = copy.has("imgList") ? copy.getAsJsonArray("imgList") : null;
        if (!copy.has("coverUrl") && images != null && images.size() > 0) {
            copy.add("coverUrl", images.get(0).getAsJsonObject().get("url"));
        }
        return copy;
    }

    /** The page that the call's pageNum and pageSize ask for, as an answer. */
    public JsonElement pageOf(Call call, JsonArray all, int pageSize) {
        return view(page(all, call.intParam("pageNum", 1), call.intParam("pageSize", pageSize)));
    }

    /** One more than the largest id of a data list. */
    public String nextId(String list) {
        long max = 0;
        for (JsonElement entry : list(list)) {
            max = Math.max(max, Long.parseLong(str(entry.getAsJsonObject(), "id").replaceAll("\\D", "")));
        }
        return String.valueOf(max + 1);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Signs a user in: a new access token for it. */
    public String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** A user as the app reads it (UserDateBean / LoginHuiGson data). */
    public JsonObject userView(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "nickName", "headerUrl", "sex", "telephone", "address"}) {
            view.add(key, user.has(key) ? user.get(key) : new JsonPrimitive(""));
        }
        return view(view).getAsJsonObject();
    }
}
