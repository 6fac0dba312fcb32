package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The backend calls of place-manager mode (part of the backend stand-in, see BackendServer): the
 * place-manager dashboard, the managed places for fuel prices, scan link and beacon setup, fuel
 * price updates, and the beacons of a place (list, types and free numbers, save, delete). Only an
 * account with the role PlaceManager gets answers, and only for the places it manages.
 */
final class PmRoutes {
    private PmRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("pm/dashboard", request -> dashboard(server, request));
        server.route("pm/fuel-price-places", request -> places(server, request));
        server.route("pm/scan-places", request -> places(server, request));
        server.route("pm/beacon-places", request -> places(server, request));
        server.route("pm/fuel-prices/update", request -> updateFuelPrices(server, request));
        server.route("pm/beacons", request -> beacons(server, request));
        server.route("pm/beacons/types", request -> beaconTypes(server, request));
        server.route("pm/beacons/save", request -> saveBeacon(server, request));
        server.route("pm/beacons/delete", request -> deleteBeacon(server, request));
    }

    /** The ids of the places the request's account manages; null when it is no place manager. */
    private static JsonArray managedPlaces(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null || !"PlaceManager".equals(BackendServer.text(account, "Role"))) {
            return null;
        }
        JsonObject managed = server.find("ManagedPlaces", "LoginId", BackendServer.text(account, "LoginId"));
        return managed == null ? new JsonArray() : managed.getAsJsonArray("PlaceIds");
    }

    private static JsonObject notAManager() {
        return BackendServer.error("403", "Place manager mode is for place managers only.");
    }

    /** One tile per entry of PlaceManagerTiles, its count from the manager's places or beacons. */
    private static JsonObject dashboard(BackendServer server, JsonObject request) {
        JsonArray placeIds = managedPlaces(server, request);
        if (placeIds == null) {
            return notAManager();
        }
        int beacons = 0;
        for (JsonElement beacon : server.array("PlaceBeacons")) {
            beacons += placeIds.contains(beacon.getAsJsonObject().get("PlaceId")) ? 1 : 0;
        }
        JsonArray tiles = new JsonArray();
        for (JsonElement element : server.array("PlaceManagerTiles")) {
            JsonObject tile = element.getAsJsonObject().deepCopy();
            String key = BackendServer.text(tile, "Key");
            tile.addProperty("DisplayType", key);
            tile.addProperty("Count", String.valueOf(key.equals("PMDS_Beacon") ? beacons : placeIds.size()));
            tile.addProperty("ImageIconUrl", server.imageUrl(key.toLowerCase(), request));
            tiles.add(tile);
        }
        JsonObject answer = new JsonObject();
        answer.add("CountInfo", tiles);
        return answer;
    }

    /** The managed places with their fuel price. */
    private static JsonObject places(BackendServer server, JsonObject request) {
        JsonArray placeIds = managedPlaces(server, request);
        if (placeIds == null) {
            return notAManager();
        }
        JsonArray places = new JsonArray();
        for (JsonElement id : placeIds) {
            JsonObject place = server.find("Places", "PlaceID", id.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("PlaceId", id.getAsString());
            for (String key : new String[] {"PlaceName", "Address1", "City", "State", "Latitude", "Longitude"}) {
                item.addProperty(key, BackendServer.text(place, key));
            }
            JsonObject price = server.find("FuelPrices", "PlaceId", id.getAsString());
            if (price != null) {
                for (String key : new String[] {"FuelPrice", "FuelPriceDisplayType", "LastEditedDate"}) {
                    item.addProperty(key, BackendServer.text(price, key));
                }
            }
            places.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("PMPlace", places);
        return answer;
    }

    /**
     * Keeps the new price of each managed place, from 1 to 99.99 a gallon with at most two
     * decimals; the tenth of a cent that pumps show is always 9. All prices are checked first.
     */
    private static JsonObject updateFuelPrices(BackendServer server, JsonObject request) {
        JsonArray placeIds = managedPlaces(server, request);
        if (placeIds == null) {
            return notAManager();
        }
        JsonArray prices = request.has("FuelPricePerPlace") ? request.getAsJsonArray("FuelPricePerPlace") : new JsonArray();
        for (JsonElement element : prices) {
            JsonObject price = element.getAsJsonObject();
            String value = BackendServer.text(price, "FuelPrice");
            if (!placeIds.contains(new JsonPrimitive(BackendServer.text(price, "PlaceId")))) {
                return BackendServer.error("403", "You do not manage place " + BackendServer.text(price, "PlaceId") + ".");
            }
            if (!value.matches("\\d{1,2}(\\.\\d{1,2})?") || Double.parseDouble(value) < 1 || Double.parseDouble(value) > 99.99) {
                return BackendServer.error("400", value + " is not a valid fuel price.");
            }
        }
        for (JsonElement element : prices) {
            JsonObject price = element.getAsJsonObject();
            String placeId = BackendServer.text(price, "PlaceId");
            JsonObject stored = server.find("FuelPrices", "PlaceId", placeId);
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("PlaceId", placeId);
                stored.addProperty("FuelPriceDisplayType", "1");
                server.array("FuelPrices").add(stored);
            }
            stored.addProperty("FuelPrice", String.format(Locale.US, "%.2f9", Double.parseDouble(BackendServer.text(price, "FuelPrice"))));
            stored.addProperty("LastEditedDate", today());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", "Fuel prices updated.");
        return answer;
    }

    private static String today() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    }

    /** The place's beacons; a place the account does not manage is refused. */
    private static JsonObject beacons(BackendServer server, JsonObject request) {
        JsonArray placeIds = managedPlaces(server, request);
        String placeId = BackendServer.text(request, "PlaceId");
        if (placeIds == null || !placeIds.contains(new JsonPrimitive(placeId))) {
            return notAManager();
        }
        JsonArray beacons = new JsonArray();
        for (JsonElement element : server.array("PlaceBeacons")) {
            JsonObject beacon = element.getAsJsonObject();
            if (placeId.equals(BackendServer.text(beacon, "PlaceId"))) {
                JsonObject item = beacon.deepCopy();
                item.addProperty("BeaconType", BackendServer.text(server.find("BeaconTypes", "BeaconTypeId",
                        BackendServer.text(beacon, "BeaconTypeId")), "BeaconType"));
                beacons.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("BeaconsByPlaceId", beacons);
        return answer;
    }

    /** The beacon of the place with the given PlaceBeaconId, or null. */
    private static JsonObject placeBeacon(BackendServer server, String placeId, String placeBeaconId) {
        JsonObject beacon = server.find("PlaceBeacons", "PlaceBeaconId", placeBeaconId);
        return beacon != null && placeId.equals(BackendServer.text(beacon, "PlaceId")) ? beacon : null;
    }

    /** Whether another beacon of the place already has this type and number. */
    private static boolean numberUsed(BackendServer server, String placeId, String placeBeaconId, String typeId, String number) {
        for (JsonElement element : server.array("PlaceBeacons")) {
            JsonObject beacon = element.getAsJsonObject();
            if (placeId.equals(BackendServer.text(beacon, "PlaceId")) && typeId.equals(BackendServer.text(beacon, "BeaconTypeId"))
                    && number.equals(BackendServer.text(beacon, "BeaconNumber"))
                    && !placeBeaconId.equals(BackendServer.text(beacon, "PlaceBeaconId"))) {
                return true;
            }
        }
        return false;
    }

    /** Each beacon type with the numbers still free at the place (the edited beacon's own stays free). */
    private static JsonObject beaconTypes(BackendServer server, JsonObject request) {
        JsonArray placeIds = managedPlaces(server, request);
        String placeId = BackendServer.text(request, "PlaceId");
        if (placeIds == null || !placeIds.contains(new JsonPrimitive(placeId))) {
            return notAManager();
        }
        String placeBeaconId = BackendServer.text(request, "PlaceBeaconId");
        JsonArray types = new JsonArray();
        for (JsonElement element : server.array("BeaconTypes")) {
            JsonObject type = element.getAsJsonObject();
            JsonArray numbers = new JsonArray();
            for (int number = 1; number <= type.get("Count").getAsInt(); number++) {
                if (!numberUsed(server, placeId, placeBeaconId, BackendServer.text(type, "BeaconTypeId"), String.valueOf(number))) {
                    numbers.add(String.valueOf(number));
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("BeaconTypeId", BackendServer.text(type, "BeaconTypeId"));
            item.addProperty("BeaconType", BackendServer.text(type, "BeaconType"));
            item.add("BeaconNumber", numbers);
            types.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("BeaconTypesList", types);
        return answer;
    }

    /**
     * Registers a found beacon (PlaceBeaconId "0", BeaconId its MAC) or changes the type and number
     * of one; a type and number that another beacon of the place has are refused.
     */
    private static JsonObject saveBeacon(BackendServer server, JsonObject request) {
        JsonArray placeIds = managedPlaces(server, request);
        String placeId = BackendServer.text(request, "PlaceId");
        if (placeIds == null || !placeIds.contains(new JsonPrimitive(placeId))) {
            return notAManager();
        }
        String placeBeaconId = BackendServer.text(request, "PlaceBeaconId");
        String typeId = BackendServer.text(request, "BeaconTypeId");
        String number = BackendServer.text(request, "BeaconNumber");
        JsonObject type = server.find("BeaconTypes", "BeaconTypeId", typeId);
        if (type == null || !number.matches("\\d+") || Integer.parseInt(number) < 1 || Integer.parseInt(number) > type.get("Count").getAsInt()) {
            return BackendServer.error("400", "Choose a beacon type and number.");
        }
        if (numberUsed(server, placeId, placeBeaconId, typeId, number)) {
            return BackendServer.error("409", BackendServer.text(type, "BeaconType") + " " + number + " is already in use at this place.");
        }
        JsonObject beacon;
        if (placeBeaconId.isEmpty() || placeBeaconId.equals("0")) {
            String mac = BackendServer.text(request, "BeaconId").replace(":", "").toUpperCase(Locale.US);
            if (!mac.matches("[0-9A-F]{12}")) {
                return BackendServer.error("400", "No beacon was found to register.");
            }
            int next = 1;
            for (JsonElement element : server.array("PlaceBeacons")) {
                next = Math.max(next, element.getAsJsonObject().get("PlaceBeaconId").getAsInt() + 1);
            }
            beacon = new JsonObject();
            beacon.addProperty("PlaceBeaconId", String.valueOf(next));
            beacon.addProperty("PlaceId", placeId);
            beacon.addProperty("BeaconId", mac);
            server.array("PlaceBeacons").add(beacon);
        } else {
            beacon = placeBeacon(server, placeId, placeBeaconId);
            if (beacon == null) {
                return BackendServer.error("404", "That beacon is no longer registered.");
            }
        }
        beacon.addProperty("BeaconTypeId", typeId);
        beacon.addProperty("BeaconNumber", number);
        beacon.addProperty("LastUpdatedDate", today());
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", "Beacon saved.");
        return answer;
    }

    private static JsonObject deleteBeacon(BackendServer server, JsonObject request) {
        JsonArray placeIds = managedPlaces(server, request);
        String placeId = BackendServer.text(request, "PlaceId");
        if (placeIds == null || !placeIds.contains(new JsonPrimitive(placeId))) {
            return notAManager();
        }
        JsonObject beacon = placeBeacon(server, placeId, BackendServer.text(request, "PlaceBeaconId"));
        if (beacon == null) {
            return BackendServer.error("404", "That beacon is no longer registered.");
        }
        server.array("PlaceBeacons").remove(beacon);
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", "Beacon deleted.");
        return answer;
    }
}
