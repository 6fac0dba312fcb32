package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the beacon API that the app's NFC/BLE library (com.evrovia.ble) calls, part of the
 * backend stand-in (see BackendServer). It answers under the library's db prefixes
 * (R.string.live_db_prefix, uat_db_prefix, qa_db_prefix: /beacons-live, /beacons-uat, /beacons-qa):
 * log-in of a member (POST /memberships/{email}/authentication) and registration (POST /consumers),
 * both as form fields with Basic authentication; the URL-redirection events (POST /events); and the
 * actions of an NFC tag, iBeacon or BLE MAC (GET /beacons/{NFC|IBEACON|MAC}/{id}/actions), of a
 * product's UPC (GET /products/upc/{upc}/urls) and of a purchase at a register
 * (GET /purchase/MAC/{mac}/upc/{upc}/actions). Look-ups need a known ONI-ApiKey; an unknown tag,
 * beacon or UPC answers 404. Data: BeaconApiKeys, BeaconApiMembers, BeaconApiActions,
 * BeaconApiEvents in data.json.
 */
final class BeaconApiRoutes {
    private BeaconApiRoutes() {
    }

    static void register(final BackendServer server, HttpServer http) {
        http.createContext("/beacons-", exchange -> handle(server, exchange));
    }

    private static void handle(BackendServer server, HttpExchange exchange) throws IOException {
        // The path after the environment's prefix, e.g. /beacons/NFC/04a1/actions.
        String path = exchange.getRequestURI().getPath().replaceFirst("^/beacons-[a-z]+", "");
        String[] parts = path.split("/");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (server.data) {
            if (exchange.getRequestMethod().equals("POST")) {
                if (path.equals("/events")) {
                    server.array("BeaconApiEvents").add(JsonParser.parseString(URLDecoder.decode(body, "UTF-8")));
                    send(exchange, 200, new JsonObject());
                } else if (path.equals("/consumers")) {
                    register(server, exchange, form(body));
                } else if (parts.length == 4 && parts[1].equals("memberships") && parts[3].equals("authentication")) {
                    login(server, exchange, URLDecoder.decode(parts[2], "UTF-8"));
                } else {
                    send(exchange, 404, null);
                }
                return;
            }
            if (!server.array("BeaconApiKeys").contains(new JsonPrimitive(String.valueOf(exchange.getRequestHeaders().getFirst("ONI-ApiKey"))))) {
                send(exchange, 401, null);
                return;
            }
            String kind;
            String id;
            if (parts.length == 5 && parts[1].equals("beacons") && parts[4].equals("actions")) {
                kind = parts[2];
                id = parts[3];
            } else if (parts.length == 5 && parts[1].equals("products") && parts[2].equals("upc")) {
                kind = "UPC";
                id = parts[3];
            } else if (parts.length == 7 && parts[1].equals("purchase") && parts[4].equals("upc")) {
                kind = "PURCHASE";
                id = parts[3] + "/" + parts[5];
            } else {
                send(exchange, 404, null);
                return;
            }
            for (JsonElement element : server.array("BeaconApiActions")) {
                JsonObject entry = element.getAsJsonObject();
                if (kind.equalsIgnoreCase(BackendServer.text(entry, "Kind")) && id.equalsIgnoreCase(BackendServer.text(entry, "Id"))) {
                    JsonObject answer = new JsonObject();
                    answer.add("beacon", entry.get("Beacon"));
                    send(exchange, 200, answer);
                    return;
                }
            }
            send(exchange, 404, null);
        }
    }

    /** The member of the e-mail whose password (Basic authentication) matches: its id and birth date. */
    private static void login(BackendServer server, HttpExchange exchange, String email) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String credentials = authorization.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8) : "";
        JsonObject member = member(server, email);
        if (member == null || !credentials.equals(email + ":" + BackendServer.text(member, "password"))) {
            send(exchange, 401, null);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("id", member.get("id"));
        answer.addProperty("birthDate", BackendServer.text(member, "birthDate"));
        send(exchange, 200, answer);
    }

    /** A new member with the next id; an e-mail that is already a member is refused. */
    private static void register(BackendServer server, HttpExchange exchange, Map<String, String> form) throws IOException {
        String email = form.getOrDefault("email", "");
        if (email.isEmpty() || member(server, email) != null) {
            send(exchange, 409, null);
            return;
        }
        int next = 1;
        for (JsonElement element : server.array("BeaconApiMembers")) {
            next = Math.max(next, element.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject member = new JsonObject();
        member.addProperty("id", next);
        member.addProperty("email", email);
        member.addProperty("password", form.getOrDefault("password", ""));
        member.addProperty("firstName", form.getOrDefault("firstName", ""));
        member.addProperty("lastName", form.getOrDefault("lastName", ""));
        member.addProperty("birthDate", form.getOrDefault("birthDate", "").replace('/', '-'));
        member.addProperty("sex", form.getOrDefault("sex", ""));
        member.addProperty("postalCode", form.getOrDefault("postalCode", ""));
        server.array("BeaconApiMembers").add(member);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", next);
        send(exchange, 200, answer);
    }

    private static JsonObject member(BackendServer server, String email) {
        for (JsonElement element : server.array("BeaconApiMembers")) {
            if (email.equalsIgnoreCase(BackendServer.text(element.getAsJsonObject(), "email"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
