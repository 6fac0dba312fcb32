package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The notification calls of the app (part of the backend stand-in, see BackendServer): the push
 * token a device registers, the dismissal of an in-app notification, and the background location
 * reports, answered with the push flag and the interval before the next report.
 */
final class NotificationRoutes {
    private NotificationRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("notifications/token", request -> token(server, request));
        server.route("notifications/delete", request -> delete(server, request));
        server.route("notifications/location", request -> location(server, request));
    }

    /** Keeps the device's push token, with the member it belongs to; a device has one token. */
    private static JsonObject token(BackendServer server, JsonObject request) {
        String deviceId = BackendServer.text(request, "DeviceId");
        String token = BackendServer.text(request, "DeviceToken");
        if (deviceId.isEmpty() || token.isEmpty()) {
            return BackendServer.error("400", "A device id and a token are needed");
        }
        JsonObject device = server.find("DeviceTokens", "DeviceId", deviceId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("DeviceId", deviceId);
            server.array("DeviceTokens").add(device);
        }
        device.addProperty("LoginId", BackendServer.text(request, "LoginId"));
        device.addProperty("DeviceToken", token);
        return new JsonObject();
    }

    /** Removes one of the member's in-app notifications. */
    private static JsonObject delete(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("401", "Please log in");
        }
        JsonArray notifications = account.getAsJsonArray("Notifications");
        for (int i = 0; i < notifications.size(); i++) {
            if (BackendServer.text(notifications.get(i).getAsJsonObject(), "InAppNotificationId")
                    .equals(BackendServer.text(request, "InAppNotificationId"))) {
                notifications.remove(i);
                return new JsonObject();
            }
        }
        return BackendServer.error("404", "No such notification");
    }

    /**
     * Keeps the device's reported position. Pushes are on for a member who allows them; the next
     * report is due sooner near one of the places than away from them.
     */
    private static JsonObject location(BackendServer server, JsonObject request) {
        double latitude = BackendServer.number(request, "Latitude");
        double longitude = BackendServer.number(request, "Longitude");
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return BackendServer.error("400", "No position");
        }
        JsonObject report = new JsonObject();
        for (String key : new String[] {"LoginId", "DeviceId", "DeviceToken", "Latitude", "Longitude", "GPSAccuracyInFeet"}) {
            report.addProperty(key, BackendServer.text(request, key));
        }
        server.array("LocationReports").add(report);

        JsonObject rules = server.data.getAsJsonObject("LocationReporting");
        boolean near = false;
        for (JsonElement element : server.array("Places")) {
            JsonObject place = element.getAsJsonObject();
            near |= BackendServer.miles(latitude, longitude, BackendServer.number(place, "Latitude"),
                    BackendServer.number(place, "Longitude")) <= BackendServer.number(rules, "NearPlaceMiles");
        }
        JsonObject account = server.account(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("IsPushNotificationOn", account != null && account.get("PushNotifications").getAsBoolean());
        answer.addProperty("TimeInterval", BackendServer.text(rules, near ? "NearPlaceInterval" : "Interval"));
        return answer;
    }
}
