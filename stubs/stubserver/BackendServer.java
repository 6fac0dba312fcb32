package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's own backend server, which cannot be had here: a small working
 * replacement, not the real service. It listens on loopback only and answers the app's POSTs of
 * JSON bodies under /api/, and the GETs (their query parameters taken as the request) of the other
 * servers that the app's settings point here; every answer is computed from the data file
 * (stubs/stubserver/data.json) and the request, with the JSON keys of the app's models. GET /img/NAME.png answers a small
 * placeholder picture of one colour, so the images the app loads show; the web pages that the data's
 * addresses name answer plain HTML pages of the data's text.
 *
 * Run alone with: java -cp target/classes stubserver.BackendServer [port]
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 8090;

    interface Route {
        JsonObject answer(JsonObject request);
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    public final JsonObject data;
    /** The Authorization header of the request being answered, or null. */
    String authorization;

    public BackendServer(int port, File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new java.io.FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        StartRoutes.register(this);
        AccountRoutes.register(this);
        PlaceRoutes.register(this);
        ProductRoutes.register(this);
        FeedbackRoutes.register(this);
        RewardRoutes.register(this);
        DealRoutes.register(this);
        PayRoutes.register(this);
        NotificationRoutes.register(this);
        PmRoutes.register(this);
        BeaconApiRoutes.register(this, http);
        ShareRoutes.register(this, http);
    }

    /** Starts a server on the given port (0 picks a free one) with the data file of this folder. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, new File(System.getProperty("stubserver.data", "stubs/stubserver/data.json")));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The backend base the app's endpoint paths are appended to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the code while the server holds back its answers, as over a slow network. */
    public void whileHoldingAnswers(Runnable code) {
        synchronized (data) {
            code.run();
        }
    }

    /** A backend call under /api/, or, for a path starting with "/", a call of another host this server stands in for. */
    void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : "/api/" + path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholderPng(path.substring(5)));
                return;
            }
            Route route = routes.get(path);
            String page = route == null ? page(path) : null;
            if (page != null) {
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route == null) {
                send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            JsonObject request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            // The parameters of a GET's query count as members of the request.
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] parts = pair.split("=", 2);
                request.addProperty(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
            JsonObject answer;
            synchronized (data) {
                authorization = exchange.getRequestHeaders().getFirst("Authorization");
                answer = route.answer(request);
            }
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A web page that the app shows in its web view, such as help, a card's learn-more page or an
     * offer: the title and text of the data's Pages entry for the path, or a Google place's name,
     * address and phone; null when there is none.
     */
    private String page(String path) {
        synchronized (data) {
            JsonObject page = find("Pages", "Path", path);
            JsonObject place = path.startsWith("/site/places/") ? find("GooglePlaces", "GooglePlaceId", path.substring(13)) : null;
            if (place != null) {
                page = new JsonObject();
                page.addProperty("Title", text(place, "PlaceName"));
                page.addProperty("Text", "<p>" + text(place, "Address1") + ", " + text(place, "City") + ", " + text(place, "State")
                        + "</p><p>" + text(place, "Phone") + "</p>");
            }
            return page == null ? null : "<html><head><title>" + text(page, "Title") + "</title></head><body><h1>"
                    + text(page, "Title") + "</h1>" + expand(text(page, "Text")) + "</body></html>";
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- helpers shared by the routes ----

    /** A string member of a request or data object; "" when absent or null. */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    JsonArray array(String key) {
        JsonElement value = data.get(key);
        return value == null ? new JsonArray() : value.getAsJsonArray();
    }

    /** The account whose login id the request carries, or null for a guest. */
    JsonObject account(JsonObject request) {
        String loginId = text(request, "LoginId");
        if (loginId.isEmpty()) {
            return null;
        }
        for (JsonElement element : array("Accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (loginId.equals(text(account, "LoginId"))) {
                return account;
            }
        }
        return null;
    }

    /** The object of the data array whose member idKey has the given value, or null. */
    JsonObject find(String arrayKey, String idKey, String id) {
        for (JsonElement element : array(arrayKey)) {
            JsonObject object = element.getAsJsonObject();
            if (text(object, idKey).equals(id)) {
                return object;
            }
        }
        return null;
    }

    /** A number member of a request or data object, written as a number or a string; NaN when absent or blank. */
    static double number(JsonObject object, String key) {
        String value = text(object, key).trim();
        return value.isEmpty() ? Double.NaN : Double.parseDouble(value);
    }

    /** Great-circle distance in miles between two positions given in degrees. */
    static double miles(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** An answer that the app shows as an error: ErrorCode and ErrorMessage set. */
    static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ErrorCode", code);
        answer.addProperty("ErrorMessage", message);
        return answer;
    }

    /** The account of an e-mail address (any case), or null. */
    JsonObject accountByEmail(String email) {
        for (JsonElement element : array("Accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (email.trim().equalsIgnoreCase(text(account, "Email"))) {
                return account;
            }
        }
        return null;
    }

    /** Address of a placeholder image of this server, e.g. for "welcome_deals" at HDPI. */
    String imageUrl(String name, JsonObject request) {
        String resolution = text(request, "OSResolutionType");
        return expand("{host}/img/") + name + (resolution.isEmpty() ? "" : "_" + resolution) + ".png";
    }

    /** Data text with "{host}" standing for this server's address. */
    String expand(String text) {
        return text.replace("{host}", "http://127.0.0.1:" + port());
    }

    /** Compares dotted version numbers: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length && left[i].matches("\\d+") ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length && right[i].matches("\\d+") ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /** A 24x24 PNG of one colour, the colour taken from the name. */
    static byte[] placeholderPng(String name) throws IOException {
        int hash = name.hashCode();
        byte red = (byte) (64 + ((hash >> 16) & 0x7f)), green = (byte) (64 + ((hash >> 8) & 0x7f)), blue = (byte) (64 + (hash & 0x7f));
        int size = 24;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(red);
                raw.write(green);
                raw.write(blue);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(content.length).array());
        png.write(typeBytes);
        png.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in listening at " + server.baseUrl());
    }
}
