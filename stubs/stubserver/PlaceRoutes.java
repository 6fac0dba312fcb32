package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The backend calls of places (part of the backend stand-in, see BackendServer): the member's
 * favourite and rating of a place or a product.
 */
final class PlaceRoutes {
    private PlaceRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("places/attributes", request -> attributes(server, request));
    }

    /**
     * Keeps the user's favourite flag and rating of the product (ProductId) or else the place
     * (PlaceId, or GooglePlaceId for a place of Google's); a guest is refused.
     */
    private static JsonObject attributes(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("401", "Please log in first.");
        }
        boolean product = !BackendServer.text(request, "ProductId").isEmpty();
        String id = BackendServer.text(request, product ? "ProductId" : "PlaceId");
        if (id.isEmpty() || id.equals("0")) {
            id = BackendServer.text(request, "GooglePlaceId");
        }
        if (id.isEmpty()) {
            return BackendServer.error("400", "No place or product given.");
        }
        String favouritesKey = product ? "FavoriteProducts" : "FavoritePlaces";
        JsonArray favourites = account.has(favouritesKey) ? account.getAsJsonArray(favouritesKey) : new JsonArray();
        account.add(favouritesKey, favourites);
        JsonPrimitive idValue = new JsonPrimitive(id);
        String favourite = BackendServer.text(request, "IsFavorite");
        if (favourite.equalsIgnoreCase("true") && !favourites.contains(idValue)) {
            favourites.add(idValue);
        } else if (favourite.equalsIgnoreCase("false")) {
            favourites.remove(idValue);
        }
        String rating = BackendServer.text(request, "Rating");
        if (!rating.isEmpty()) {
            if (!account.has("Ratings")) {
                account.add("Ratings", new JsonObject());
            }
            account.getAsJsonObject("Ratings").addProperty((product ? "product:" : "place:") + id, Integer.parseInt(rating));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", "Saved.");
        return answer;
    }

    /** The user's rating of a place or product ("place:101", "product:301"), 0 when none. */
    static int rating(JsonObject account, String key) {
        if (account == null || !account.has("Ratings")) {
            return 0;
        }
        JsonElement value = account.getAsJsonObject("Ratings").get(key);
        return value == null ? 0 : value.getAsInt();
    }
}
