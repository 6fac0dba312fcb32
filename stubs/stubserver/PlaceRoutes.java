/*
 * Registers the place routes on the BackendServer and builds place answers from the server's
 * Places and GooglePlaces data. Favourites and ratings are written onto the account object, and
 * check-ins are appended to the CheckIns array. Because of this, attributes and checkIn change
 * what later search, details and check-in calls return. The check-in wait is derived from the
 * latest check-in time at a place plus CheckInWaitSeconds.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The backend calls of places (part of the backend stand-in, see BackendServer): search, featured
 * places, a place's details, place categories and sub-categories, the member's favourite and
 * rating of a place or a product, the store-radius check, the check-in and the places of a
 * product or a reward. It also stands in for the two Google web services the app calls at the
 * host of its setting google_maps_api_uri: place autocomplete and reverse geocoding.
 */
final class PlaceRoutes {
    private PlaceRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("places/attributes", request -> attributes(server, request));
        server.route("places/search", request -> search(server, request, false));
        server.route("places/featured", request -> search(server, request, true));
        server.route("places/details", request -> details(server, request));
        server.route("places/categories", request -> categories(server, request));
        server.route("places/subcategories", request -> subCategories(server, request));
        server.route("consumer/store-radius", request -> storeRadius(server, request));
        server.route("places/checkin", request -> checkIn(server, request));
        server.route("places/by-product", request -> placesOf(server, request, server.find("Products", "ProductId", BackendServer.text(request, "ProductId"))));
        server.route("places/list", request -> placesOf(server, request, server.find("Rewards", "RewardId", BackendServer.text(request, "RewardId"))));
        server.route("/googleapis/maps/api/place/autocomplete/json", request -> autocomplete(server, request));
        server.route("/googleapis/maps/api/geocode/json", request -> geocode(server, request));
    }

    /**
     * Places within the search radius of the request's position, or of the locality whose
     * autocomplete reference it carries, nearest first. "MyFavoritePlaces" lists the user's
     * favourites; any other keyword, and a category id, narrow the list. Featured (or the keyword
     * "FeaturedPlaces") without either gives the featured places only. Google's places join
     * keyword searches.
     */
    private static JsonObject search(BackendServer server, JsonObject request, boolean featured) {
        String keyword = BackendServer.text(request, "SearchKeyWord").trim();
        if (keyword.equals("FeaturedPlaces")) {
            featured = true;
            keyword = "";
        }
        String categoryId = BackendServer.text(request, "CategoryId");
        JsonObject account = server.account(request);
        boolean favourites = keyword.equals("MyFavoritePlaces");
        if (favourites && account == null) {
            return BackendServer.error("401", "Please log in to see your favourite places.");
        }
        double[] centre = centre(server, request);
        double radius = server.data.get("PlaceSearchRadiusMiles").getAsDouble();
        List<JsonObject> found = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        List<JsonElement> candidates = new ArrayList<>();
        server.array("Places").forEach(candidates::add);
        if (favourites || (!keyword.isEmpty() && categoryId.isEmpty())) {
            server.array("GooglePlaces").forEach(candidates::add);
        }
        for (JsonElement element : candidates) {
            JsonObject place = element.getAsJsonObject();
            double miles = centre == null ? -1 : BackendServer.miles(centre[0], centre[1],
                    BackendServer.number(place, "Latitude"), BackendServer.number(place, "Longitude"));
            boolean wanted = favourites ? isFavourite(account, place)
                    : (categoryId.isEmpty() || inCategory(place, categoryId)) && matches(server, place, keyword)
                    && (!featured || !keyword.isEmpty() || !categoryId.isEmpty() || place.get("Featured").getAsBoolean())
                    && miles <= radius;
            if (wanted) {
                int at = 0;
                while (at < distances.size() && distances.get(at) <= miles) {
                    at++;
                }
                found.add(at, place);
                distances.add(at, miles);
            }
        }
        if (found.isEmpty()) {
            return BackendServer.error("", favourites ? "You have no favourite places yet." : "No places found.");
        }
        JsonArray places = new JsonArray();
        for (JsonObject place : found) {
            places.add(placeDetails(server, place, request));
        }
        JsonObject answer = new JsonObject();
        answer.add("Places", places);
        if (centre != null) {
            JsonObject cityCenter = new JsonObject();
            cityCenter.addProperty("Latitude", centre[0]);
            cityCenter.addProperty("Longitude", centre[1]);
            answer.add("CityCenter", cityCenter);
        }
        return answer;
    }

    /** The locality of the request's autocomplete reference, else the request's position; null when neither. */
    private static double[] centre(BackendServer server, JsonObject request) {
        JsonObject locality = server.find("GoogleLocalities", "Reference", BackendServer.text(request, "GooglePlaceReferenceId"));
        JsonObject from = locality != null ? locality : request;
        double latitude = BackendServer.number(from, "Latitude");
        double longitude = BackendServer.number(from, "Longitude");
        return Double.isNaN(latitude) || Double.isNaN(longitude) ? null : new double[] {latitude, longitude};
    }

    private static boolean inCategory(JsonObject place, String categoryId) {
        return place.has("CategoryIds") && place.getAsJsonArray("CategoryIds").contains(new JsonPrimitive(categoryId));
    }

    /** Every word of the keyword is in the place's name, address, keywords or category names. */
    private static boolean matches(BackendServer server, JsonObject place, String keyword) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"PlaceName", "Address1", "City", "Keywords"}) {
            text.append(BackendServer.text(place, key)).append(' ');
        }
        for (JsonElement element : server.array("PlaceCategories")) {
            JsonObject category = element.getAsJsonObject();
            if (inCategory(place, BackendServer.text(category, "CategoryId"))) {
                text.append(BackendServer.text(category, "CategoryName")).append(' ');
            }
            for (JsonElement sub : category.getAsJsonArray("SubCategories")) {
                if (inCategory(place, BackendServer.text(sub.getAsJsonObject(), "CategoryId"))) {
                    text.append(BackendServer.text(sub.getAsJsonObject(), "CategoryName")).append(' ');
                }
            }
        }
        String haystack = text.toString().toLowerCase(Locale.US);
        for (String word : keyword.toLowerCase(Locale.US).split("\\s+")) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** A member place by its id (its PlaceID) or one of Google's by its GooglePlaceId; null when neither. */
    private static JsonObject place(BackendServer server, JsonObject request) {
        JsonObject place = server.find("Places", "PlaceID", BackendServer.text(request, "PlaceId"));
        return place != null ? place : server.find("GooglePlaces", "GooglePlaceId", BackendServer.text(request, "GooglePlaceId"));
    }

    private static JsonObject details(BackendServer server, JsonObject request) {
        JsonObject place = place(server, request);
        return place == null ? BackendServer.error("404", "This place is no longer available.") : placeDetails(server, place, request);
    }

    /** A place as the app's PlaceDetails reads it, with the user's favourite, rating and check-in wait. */
    static JsonObject placeDetails(BackendServer server, JsonObject place, JsonObject request) {
        JsonObject account = server.account(request);
        boolean google = place.has("GooglePlaceId");
        String id = BackendServer.text(place, google ? "GooglePlaceId" : "PlaceID");
        JsonObject details = new JsonObject();
        details.addProperty("PlaceId", google ? "0" : id);
        for (String key : new String[] {"PlaceName", "Address1", "City", "State", "StoreId", "Phone", "FuelPrice", "FuelType",
                "GooglePlaceId", "GooglePlaceReferenceId"}) {
            if (place.has(key)) {
                details.addProperty(key, BackendServer.text(place, key));
            }
        }
        double latitude = BackendServer.number(place, "Latitude");
        double longitude = BackendServer.number(place, "Longitude");
        details.addProperty("Latitude", latitude);
        details.addProperty("Longitude", longitude);
        double fromLatitude = BackendServer.number(request, "Latitude");
        double fromLongitude = BackendServer.number(request, "Longitude");
        details.addProperty("Distance", Double.isNaN(fromLatitude) || Double.isNaN(fromLongitude) ? "-1"
                : String.format(Locale.US, "%.2f", BackendServer.miles(fromLatitude, fromLongitude, latitude, longitude)));
        details.addProperty("ImageName", server.imageUrl("place_" + id, request));
        details.addProperty("MapImageUrl", server.imageUrl("map_pin", request));
        if (place.has("FuelBrandIcon")) {
            details.addProperty("FuelBrandIcon", server.imageUrl(BackendServer.text(place, "FuelBrandIcon"), request));
        }
        details.addProperty("IsOtherVendor", String.valueOf(google));
        details.addProperty("IsFavorite", String.valueOf(isFavourite(account, place)));
        details.addProperty("AvgRating", place.get("AvgRating").getAsFloat());
        details.addProperty("UserRating", rating(account, "place:" + id));
        if (google) {
            details.addProperty("GooglePlaceUrl", server.expand("{host}/site/places/") + id);
            return details;
        }
        details.addProperty("CheckinEnabled", String.valueOf(place.get("CheckinEnabled").getAsBoolean()));
        details.addProperty("WaitSecondsToCheckin", secondsToNextCheckIn(server, account, id));
        details.addProperty("LocationRadiusFeet", BackendServer.text(place, "LocationRadiusFeet"));
        details.add("PlaceDetailCategories", place.getAsJsonArray("Details").deepCopy());
        JsonArray paymentLocations = new JsonArray();
        for (JsonElement location : place.getAsJsonArray("PaymentLocation")) {
            JsonObject paymentLocation = new JsonObject();
            paymentLocation.addProperty("PaymentLocationId", location.getAsInt());
            paymentLocations.add(paymentLocation);
        }
        details.add("PaymentLocation", paymentLocations);
        return details;
    }

    private static boolean isFavourite(JsonObject account, JsonObject place) {
        String id = BackendServer.text(place, place.has("GooglePlaceId") ? "GooglePlaceId" : "PlaceID");
        return account != null && account.has("FavoritePlaces") && account.getAsJsonArray("FavoritePlaces").contains(new JsonPrimitive(id));
    }

    /** The places where a product or a reward is available; "NULL", the app's word for no data, when it is unknown. */
    private static JsonObject placesOf(BackendServer server, JsonObject request, JsonObject item) {
        return item == null ? BackendServer.error("404", "NULL") : placeList(server, request, item.getAsJsonArray("PlaceIds"));
    }

    /** The places of the ids, nearest to the request's position first, with the member's favourites marked. */
    static JsonObject placeList(BackendServer server, JsonObject request, JsonArray ids) {
        JsonObject account = server.account(request);
        double latitude = BackendServer.number(request, "Latitude"), longitude = BackendServer.number(request, "Longitude");
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject place = server.find("Places", "PlaceID", id.getAsString());
            JsonObject item = new JsonObject();
            item.add("PlaceId", place.get("PlaceID"));
            for (String key : new String[] {"PlaceName", "Address1", "City", "State", "Latitude", "Longitude"}) {
                item.add(key, place.get(key));
            }
            double miles = Double.isNaN(latitude) || Double.isNaN(longitude) ? -1
                    : BackendServer.miles(latitude, longitude, BackendServer.number(place, "Latitude"), BackendServer.number(place, "Longitude"));
            item.addProperty("Distance", miles < 0 ? "-1" : String.format(Locale.ROOT, "%.2f", miles));
            item.addProperty("IsFavorite", String.valueOf(isFavourite(account, place)));
            item.addProperty("MapImageUrl", server.imageUrl("map_place", request));
            places.add(item);
        }
        places.sort(Comparator.comparingDouble(place -> Double.parseDouble(BackendServer.text(place, "Distance"))));
        JsonArray list = new JsonArray();
        places.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("Places", list);
        return answer;
    }

    /** The master categories, each with the number of places in it and whether it has sub-categories. */
    private static JsonObject categories(BackendServer server, JsonObject request) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : server.array("PlaceCategories")) {
            JsonObject category = element.getAsJsonObject();
            categories.add(category(server, category, request, category.getAsJsonArray("SubCategories").size() > 0));
        }
        JsonObject answer = new JsonObject();
        answer.add("Categories", categories);
        return answer;
    }

    private static JsonObject category(BackendServer server, JsonObject category, JsonObject request, boolean hasSubCategories) {
        String id = BackendServer.text(category, "CategoryId");
        int count = 0;
        for (JsonElement place : server.array("Places")) {
            count += inCategory(place.getAsJsonObject(), id) ? 1 : 0;
        }
        JsonObject item = new JsonObject();
        item.addProperty("CategoryId", id);
        item.addProperty("CategoryName", BackendServer.text(category, "CategoryName"));
        item.addProperty("ImageUrl", server.imageUrl("category_" + id, request));
        item.addProperty("Count", count);
        item.addProperty("SubCategory", String.valueOf(hasSubCategories));
        return item;
    }

    private static JsonObject subCategories(BackendServer server, JsonObject request) {
        JsonObject master = server.find("PlaceCategories", "CategoryId", BackendServer.text(request, "CategoryId"));
        if (master == null) {
            return BackendServer.error("404", "No such category.");
        }
        JsonArray subCategories = new JsonArray();
        for (JsonElement element : master.getAsJsonArray("SubCategories")) {
            subCategories.add(category(server, element.getAsJsonObject(), request, false));
        }
        JsonObject answer = new JsonObject();
        answer.add("SubCategory", subCategories);
        answer.addProperty("MasterCategory", BackendServer.text(master, "CategoryName"));
        return answer;
    }

    /**
     * Whether the device is within the radius of the place it names (its LocationRadiusFeet; for
     * other entities, such as a reward before its claim, the store radius StoreRadiusMiles that the
     * claim checks too), measured from the place position the request carries. A device without a
     * fix sends 0, 0.
     */
    private static JsonObject storeRadius(BackendServer server, JsonObject request) {
        double deviceLatitude = BackendServer.number(request, "DeviceLatitude");
        double deviceLongitude = BackendServer.number(request, "DeviceLongitude");
        if (Double.isNaN(deviceLatitude) || Double.isNaN(deviceLongitude) || deviceLatitude == 0 && deviceLongitude == 0) {
            return BackendServer.error("400", "Your location is not known. Please turn on location services.");
        }
        JsonObject place = "PLACE".equals(BackendServer.text(request, "EntityType"))
                ? server.find("Places", "PlaceID", BackendServer.text(request, "EntityID")) : null;
        double radiusFeet = place == null ? 5280 * server.data.get("StoreRadiusMiles").getAsDouble()
                : BackendServer.number(place, "LocationRadiusFeet");
        double feet = 5280 * BackendServer.miles(deviceLatitude, deviceLongitude,
                BackendServer.number(request, "PlaceLatitude"), BackendServer.number(request, "PlaceLongitude"));
        JsonObject answer = new JsonObject();
        answer.addProperty("IsDeviceWithinStoreRadius", feet <= radiusFeet);
        if (feet > radiusFeet) {
            answer.addProperty("ErrorMessage", "You need to be at the store to do this. You are "
                    + String.format(Locale.US, "%.1f", feet / 5280) + " miles away.");
        }
        return answer;
    }

    /**
     * Checks the user in at a place with check-in enabled, once per wait (CheckInWaitSeconds):
     * adds the place's points to the account (the app's points of the dashboard; a loyalty
     * programme's points in RewardMemberships are the card's own) and earns each check-in reward
     * (one of Rewards) whose number of check-ins is reached, among the account's EarnedRewards that
     * the rewards calls read. A refusal comes with ErrorCode "True", as the app expects.
     */
    private static JsonObject checkIn(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        JsonObject place = server.find("Places", "PlaceID", BackendServer.text(request, "PlaceId"));
        if (account == null) {
            return BackendServer.error("True", "Please log in to check in.");
        }
        if (place == null || !place.get("CheckinEnabled").getAsBoolean()) {
            return BackendServer.error("True", "Check-in is not available at this place.");
        }
        String placeId = BackendServer.text(place, "PlaceID");
        int wait = secondsToNextCheckIn(server, account, placeId);
        if (wait > 0) {
            return BackendServer.error("True", "You have already checked in here. You can check in again in "
                    + (wait + 59) / 60 + " minutes.");
        }
        JsonObject checkIn = new JsonObject();
        checkIn.addProperty("LoginId", BackendServer.text(account, "LoginId"));
        checkIn.addProperty("PlaceId", placeId);
        checkIn.addProperty("Time", System.currentTimeMillis());
        server.data.getAsJsonArray("CheckIns").add(checkIn);
        int points = place.get("CheckInPoints").getAsInt();
        account.addProperty("RewardPoints", String.valueOf(Integer.parseInt(BackendServer.text(account, "RewardPoints")) + points));
        int checkIns = checkIns(server, account, null).size();
        JsonArray earned = new JsonArray();
        for (JsonElement element : server.array("CheckInRewards")) {
            JsonObject reward = element.getAsJsonObject();
            if (checkIns % reward.get("CheckIns").getAsInt() == 0) {
                JsonObject earnedReward = new JsonObject();
                earnedReward.addProperty("RewardEarnedId", String.valueOf(9000 + account.getAsJsonArray("EarnedRewards").size() + checkIns * 10));
                earnedReward.addProperty("RewardId", BackendServer.text(reward, "RewardId"));
                earnedReward.addProperty("RewardName", BackendServer.text(server.find("Rewards", "RewardId", BackendServer.text(reward, "RewardId")), "Title"));
                account.getAsJsonArray("EarnedRewards").add(earnedReward);
                earned.add(earnedReward);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("MessageHeader", "Checked in");
        answer.addProperty("CheckInMessage", "You checked in at " + BackendServer.text(place, "PlaceName") + " and earned "
                + points + " points." + (earned.size() > 0 ? " You also earned a reward!" : ""));
        answer.addProperty("RewardPoints", points);
        answer.addProperty("SecondsToNextCheckIn", server.data.get("CheckInWaitSeconds").getAsInt());
        answer.addProperty("InfoId", "4");
        answer.add("EarnedRewards", earned);
        return answer;
    }

    /** The account's check-ins, at one place or (placeId null) at all. */
    private static List<JsonObject> checkIns(BackendServer server, JsonObject account, String placeId) {
        List<JsonObject> checkIns = new ArrayList<>();
        for (JsonElement element : server.array("CheckIns")) {
            JsonObject checkIn = element.getAsJsonObject();
            if (BackendServer.text(checkIn, "LoginId").equals(BackendServer.text(account, "LoginId"))
                    && (placeId == null || BackendServer.text(checkIn, "PlaceId").equals(placeId))) {
                checkIns.add(checkIn);
            }
        }
        return checkIns;
    }

    /** Seconds until the account may check in at the place again; 0 when it may now (or is a guest). */
    private static int secondsToNextCheckIn(BackendServer server, JsonObject account, String placeId) {
        if (account == null) {
            return 0;
        }
        long last = 0;
        for (JsonObject checkIn : checkIns(server, account, placeId)) {
            last = Math.max(last, checkIn.get("Time").getAsLong());
        }
        long wait = last + server.data.get("CheckInWaitSeconds").getAsLong() * 1000 - System.currentTimeMillis();
        return wait <= 0 ? 0 : (int) ((wait + 999) / 1000);
    }

    /**
     * Google place autocomplete: the localities and establishments whose description has a word
     * starting with the input, for the app's own API key (the GooglePlaceAPIKey message).
     */
    private static JsonObject autocomplete(BackendServer server, JsonObject request) {
        JsonObject answer = new JsonObject();
        JsonObject key = server.find("Messages", "Type", "GooglePlaceAPIKey");
        if (key == null || !BackendServer.text(key, "Message").equals(BackendServer.text(request, "key"))) {
            // A key that does not match gets only the status here, while Google's REQUEST_DENIED
            // answer also carries an error_message.
            answer.addProperty("status", "REQUEST_DENIED");
            return answer;
        }
        String input = BackendServer.text(request, "input").trim().toLowerCase(Locale.US);
        JsonArray predictions = new JsonArray();
        for (JsonElement element : server.array("GoogleLocalities")) {
            JsonObject locality = element.getAsJsonObject();
            String description = BackendServer.text(locality, "Description");
            int offset = (" " + description.toLowerCase(Locale.US)).indexOf(" " + input);
            // A description matches when one of its words begins with the input, because both are
            // prefixed with a space before indexOf. An empty input gives ZERO_RESULTS here,
            // whereas Google answers a request without input with INVALID_REQUEST.
            if (!input.isEmpty() && offset >= 0) {
                // Each prediction holds only description, id, reference, types and one matched
                // substring, whereas Google's predictions also carry place_id, terms and
                // structured_formatting.
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", description);
                prediction.addProperty("id", BackendServer.text(locality, "Reference"));
                prediction.addProperty("reference", BackendServer.text(locality, "Reference"));
                prediction.add("types", locality.get("Types").deepCopy());
                JsonObject matched = new JsonObject();
                matched.addProperty("offset", offset);
                matched.addProperty("length", input.length());
                JsonArray matchedSubstrings = new JsonArray();
                matchedSubstrings.add(matched);
                prediction.add("matched_substrings", matchedSubstrings);
                predictions.add(prediction);
            }
        }
        answer.add("predictions", predictions);
        answer.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    /** Google reverse geocoding: the nearest locality within 25 miles of latlng ("lat,lng"). */
    private static JsonObject geocode(BackendServer server, JsonObject request) {
        // No key is checked here, unlike Google, which denies a geocoding request without a valid
        // key. A latlng that is not two numbers separated by a comma throws here instead of giving
        // Google's INVALID_REQUEST status.
        String[] position = BackendServer.text(request, "latlng").split(",");
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        JsonObject nearest = null;
        double nearestMiles = 25;
        for (JsonElement element : server.array("GoogleLocalities")) {
            JsonObject locality = element.getAsJsonObject();
            double miles = BackendServer.miles(Double.parseDouble(position[0]), Double.parseDouble(position[1]),
                    BackendServer.number(locality, "Latitude"), BackendServer.number(locality, "Longitude"));
            if (locality.getAsJsonArray("Types").contains(new JsonPrimitive("locality")) && miles < nearestMiles) {
                nearest = locality;
                nearestMiles = miles;
            }
        }
        if (nearest != null) {
            // This returns at most one result, holding only formatted_address. Google returns
            // several results, from the most specific address up to the country, each with
            // address_components, geometry, place_id and types.
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", BackendServer.text(nearest, "Description"));
            results.add(result);
        }
        answer.add("results", results);
        answer.addProperty("status", nearest == null ? "ZERO_RESULTS" : "OK");
        return answer;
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
