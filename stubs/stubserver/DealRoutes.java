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
 * The backend calls of deals (part of the backend stand-in, see BackendServer): featured deals,
 * deal categories and a category's sub-categories or deals, favourite deals, the deals of a place
 * or a product, a deal's detail, its favourite flag, the store-radius check before a claim, the
 * claim itself (a coupon with a countdown), and the places where a deal can be used.
 */
final class DealRoutes {
    private DealRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("deals/featured", request -> deals(server, request, "IsFeatured", "true"));
        server.route("deals/categories", request -> categories(server, request));
        server.route("deals/by-category", request -> byCategory(server, request));
        server.route("deals/by-place", request -> deals(server, request, "PlaceIds", BackendServer.text(request, "PlaceId")));
        server.route("deals/by-product", request -> deals(server, request, "ProductIds", BackendServer.text(request, "ProductId")));
        server.route("deals/favorites", request -> favorites(server, request));
        server.route("deals/details", request -> details(server, request));
        server.route("deals/attributes", request -> attributes(server, request));
        server.route("consumer/check-claim", request -> checkClaim(server, request));
        server.route("deals/claim", request -> claim(server, request));
        server.route("places/by-deal", request -> placesByDeal(server, request));
    }

    /** The deals whose member key holds the value (or is it), nearest to the request's position first. */
    private static JsonObject deals(BackendServer server, JsonObject request, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.array("Deals")) {
            JsonObject deal = element.getAsJsonObject();
            JsonElement member = deal.get(key);
            if (member != null && (member.isJsonArray() ? member.getAsJsonArray().contains(new JsonPrimitive(value)) : member.getAsString().equals(value))) {
                found.add(deal);
            }
        }
        return list(server, request, found);
    }

    private static JsonObject list(BackendServer server, JsonObject request, List<JsonObject> found) {
        JsonObject account = server.account(request);
        found.sort(Comparator.comparingDouble(deal -> nearest(server, deal, request)[0]));
        JsonArray deals = new JsonArray();
        for (JsonObject deal : found) {
            deals.add(summary(server, deal, request, account));
        }
        JsonObject answer = new JsonObject();
        answer.add("Deals", deals);
        return answer;
    }

    /** A deal as the lists show it: its distance is to the nearest of its places, "-1" when the position is unknown. */
    private static JsonObject summary(BackendServer server, JsonObject deal, JsonObject request, JsonObject account) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"DealId", "DealName", "FeatureBox", "DealValue"}) {
            item.addProperty(key, BackendServer.text(deal, key));
        }
        item.addProperty("DisplayName", BackendServer.text(deal, "DealName"));
        item.addProperty("ImageUrl", server.imageUrl("deal_" + BackendServer.text(deal, "DealId"), request));
        double miles = nearest(server, deal, request)[0];
        item.addProperty("Distance", Double.isInfinite(miles) ? "-1" : String.format(Locale.ROOT, "%.1f", miles));
        item.addProperty("IsFavorite", String.valueOf(account != null && favourites(account).contains(deal.get("DealId"))));
        return item;
    }

    /** Miles to the deal's place nearest to the request's position, and that place's index in Places. */
    private static double[] nearest(BackendServer server, JsonObject deal, JsonObject request) {
        double latitude = BackendServer.number(request, "Latitude"), longitude = BackendServer.number(request, "Longitude");
        double[] best = {Double.POSITIVE_INFINITY, -1};
        JsonArray places = server.array("Places");
        for (int i = 0; i < places.size(); i++) {
            JsonObject place = places.get(i).getAsJsonObject();
            if (deal.getAsJsonArray("PlaceIds").contains(place.get("PlaceID"))) {
                double miles = Double.isNaN(latitude) || Double.isNaN(longitude) ? Double.POSITIVE_INFINITY
                        : BackendServer.miles(latitude, longitude, BackendServer.number(place, "Latitude"), BackendServer.number(place, "Longitude"));
                if (best[1] < 0 || miles < best[0]) {
                    best = new double[] {miles, i};
                }
            }
        }
        return best;
    }

    /** The top categories, each with its count of deals (its sub-categories' included) and whether it has sub-categories. */
    private static JsonObject categories(BackendServer server, JsonObject request) {
        return categoryList(server, request, "", "Categories");
    }

    private static JsonObject categoryList(BackendServer server, JsonObject request, String parentId, String listKey) {
        JsonArray list = new JsonArray();
        for (JsonElement element : server.array("DealCategories")) {
            JsonObject category = element.getAsJsonObject();
            if (BackendServer.text(category, "ParentId").equals(parentId)) {
                String id = BackendServer.text(category, "CategoryId");
                JsonObject item = new JsonObject();
                item.addProperty("CategoryId", id);
                item.addProperty("CategoryName", BackendServer.text(category, "CategoryName"));
                item.addProperty("ImageUrl", server.imageUrl("category_" + id, request));
                item.addProperty("Count", inCategory(server, id).size());
                item.addProperty("SubCategory", String.valueOf(!children(server, id).isEmpty()));
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(listKey, list);
        return answer;
    }

    private static List<String> children(BackendServer server, String categoryId) {
        List<String> children = new ArrayList<>();
        for (JsonElement element : server.array("DealCategories")) {
            if (BackendServer.text(element.getAsJsonObject(), "ParentId").equals(categoryId)) {
                children.add(BackendServer.text(element.getAsJsonObject(), "CategoryId"));
            }
        }
        return children;
    }

    private static List<JsonObject> inCategory(BackendServer server, String categoryId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.array("Deals")) {
            if (BackendServer.text(element.getAsJsonObject(), "CategoryId").equals(categoryId)) {
                found.add(element.getAsJsonObject());
            }
        }
        for (String child : children(server, categoryId)) {
            found.addAll(inCategory(server, child));
        }
        return found;
    }

    /** A category with sub-categories answers them (SubCategory, MasterCategory); one without answers its deals. */
    private static JsonObject byCategory(BackendServer server, JsonObject request) {
        String id = BackendServer.text(request, "CategoryId");
        JsonObject category = server.find("DealCategories", "CategoryId", id);
        if (category == null) {
            return BackendServer.error("404", "No such category.");
        }
        if (children(server, id).isEmpty()) {
            return list(server, request, inCategory(server, id));
        }
        JsonObject answer = categoryList(server, request, id, "SubCategory");
        answer.addProperty("MasterCategory", BackendServer.text(category, "CategoryName"));
        return answer;
    }

    private static JsonObject favorites(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("401", "Please log in to see your favourite deals.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : favourites(account)) {
            JsonObject deal = server.find("Deals", "DealId", id.getAsString());
            if (deal != null) {
                found.add(deal);
            }
        }
        return list(server, request, found);
    }

    /**
     * A deal in full: its place nearest the request, the rows of its places, products and feedback,
     * its images and video. A deal the member has used up is no longer claimable.
     */
    private static JsonObject details(BackendServer server, JsonObject request) {
        JsonObject deal = server.find("Deals", "DealId", BackendServer.text(request, "DealId"));
        if (deal == null) {
            return BackendServer.error("ERR-001", "This deal is no longer available.");
        }
        JsonObject account = server.account(request);
        JsonObject answer = summary(server, deal, request, account);
        for (String key : new String[] {"MoreInfo", "FinePrint", "DealType", "VariableButtonText", "InfoText", "LoginRequired"}) {
            answer.addProperty(key, BackendServer.text(deal, key));
        }
        answer.add("Available", deal.get("Available"));
        answer.addProperty("HeaderText", BackendServer.text(deal, "DealName"));
        JsonObject place = server.array("Places").get((int) nearest(server, deal, request)[1]).getAsJsonObject();
        answer.add("Latitude", place.get("Latitude"));
        answer.add("Longitude", place.get("Longitude"));
        JsonObject claim = claimOf(server, account, deal);
        answer.addProperty("IsClaimable", String.valueOf(BackendServer.text(deal, "DealType").equals("Claimable") && (claim == null || secondsLeft(deal, claim, now()) > 0)));
        answer.addProperty("PushToPrint", "false");
        answer.addProperty("IsDiscountable", "false");
        JsonArray rows = new JsonArray();
        rows.add(row("99999900", "Places", "GetPlacesByDealId"));
        if (deal.has("ProductIds")) {
            rows.add(row("99999901", "Products", "GetProductsByDealId"));
        }
        rows.add(row("99999901", "Feedback", "SubmitFeedback"));
        answer.add("DealDetailCategories", rows);
        JsonArray contents = new JsonArray();
        for (JsonElement image : deal.getAsJsonArray("Images")) {
            JsonObject content = new JsonObject();
            content.addProperty("ContentType", "DealImages");
            content.addProperty("Url", server.imageUrl(image.getAsString(), request));
            contents.add(content);
        }
        if (deal.has("VideoUniqueId")) {
            JsonObject content = new JsonObject();
            content.addProperty("ContentType", "DealVideos");
            content.add("VideoUniqueId", deal.get("VideoUniqueId"));
            contents.add(content);
        }
        answer.add("DealContents", contents);
        return answer;
    }

    private static JsonObject row(String groupId, String name, String information) {
        JsonObject row = new JsonObject();
        row.addProperty("GroupId", groupId);
        row.addProperty("Name", name);
        row.addProperty("Information", information);
        return row;
    }

    /** Keeps the member's favourite flag of a deal; a guest is refused. */
    private static JsonObject attributes(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("401", "Please log in first.");
        }
        JsonObject deal = server.find("Deals", "DealId", BackendServer.text(request, "DealId"));
        if (deal == null) {
            return BackendServer.error("404", "This deal is no longer available.");
        }
        JsonArray favourites = favourites(account);
        favourites.remove(deal.get("DealId"));
        if (BackendServer.text(request, "IsFavorite").equalsIgnoreCase("true")) {
            favourites.add(deal.get("DealId"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", "Saved.");
        return answer;
    }

    /** The member's favourite deals (the FavoriteDeals of the account, made when missing). */
    private static JsonArray favourites(JsonObject account) {
        if (!account.has("FavoriteDeals")) {
            account.add("FavoriteDeals", new JsonArray());
        }
        return account.getAsJsonArray("FavoriteDeals");
    }

    /** Whether the device is within the claim radius of one of the deal's places. */
    private static JsonObject checkClaim(BackendServer server, JsonObject request) {
        JsonObject deal = server.find("Deals", "DealId", BackendServer.text(request, "EntityID"));
        if (deal == null) {
            return BackendServer.error("404", "This deal is no longer available.");
        }
        JsonObject device = new JsonObject();
        device.add("Latitude", request.get("DeviceLatitude"));
        device.add("Longitude", request.get("DeviceLongitude"));
        boolean within = nearest(server, deal, device)[0] <= server.data.get("DealClaimRadiusMiles").getAsDouble();
        JsonObject answer = within ? new JsonObject() : BackendServer.error("403", "Visit a store of this deal to claim it.");
        answer.addProperty("IsDeviceWithinStoreRadius", within);
        return answer;
    }

    /**
     * Claims the deal for the member: a coupon whose countdown starts at the first claim. Claimed
     * again while it runs, the same coupon comes back with the seconds left; after that the deal
     * is used up.
     */
    private static JsonObject claim(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        JsonObject deal = server.find("Deals", "DealId", BackendServer.text(request, "DealId"));
        if (account == null) {
            return BackendServer.error("401", "Please log in to claim this deal.");
        }
        if (deal == null || !BackendServer.text(deal, "DealType").equals("Claimable")) {
            return BackendServer.error("404", "This deal can't be claimed.");
        }
        long now = now();
        JsonObject claim = claimOf(server, account, deal);
        if (claim == null) {
            claim = new JsonObject();
            claim.add("LoginId", account.get("LoginId"));
            claim.add("DealId", deal.get("DealId"));
            claim.addProperty("ClaimedAt", now);
            server.array("DealClaims").add(claim);
        }
        long left = secondsLeft(deal, claim, now);
        JsonObject answer = new JsonObject();
        if (left <= 0) {
            answer.addProperty("ReturnCode", 1);
            answer.addProperty("Message", "You have already used this deal.");
            return answer;
        }
        String code = "D" + BackendServer.text(deal, "DealId") + "-" + BackendServer.text(account, "ConsumerId") + "-" + BackendServer.text(claim, "ClaimedAt");
        answer.addProperty("ReturnCode", 0);
        answer.addProperty("ClaimedId", code);
        answer.addProperty("Name", BackendServer.text(deal, "DealName"));
        answer.addProperty("CountdownInSeconds", left);
        answer.addProperty("BarcodeImageURL", server.imageUrl("barcode_" + code, request));
        answer.addProperty("ClaimedInstructionText", BackendServer.text(deal, "InfoText"));
        answer.addProperty("BarcodeDetailText", "<img src=\"" + server.imageUrl("barcode_" + code, request) + "\"/><p>" + code + "</p>");
        return answer;
    }

    private static JsonObject claimOf(BackendServer server, JsonObject account, JsonObject deal) {
        for (JsonElement element : server.array("DealClaims")) {
            JsonObject claim = element.getAsJsonObject();
            if (account != null && claim.get("LoginId").equals(account.get("LoginId")) && claim.get("DealId").equals(deal.get("DealId"))) {
                return claim;
            }
        }
        return null;
    }

    private static long secondsLeft(JsonObject deal, JsonObject claim, long now) {
        return claim.get("ClaimedAt").getAsLong() + deal.get("CountdownInSeconds").getAsLong() - now;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The places of a deal, nearest to the request's position first, with the member's favourites marked. */
    private static JsonObject placesByDeal(BackendServer server, JsonObject request) {
        JsonObject deal = server.find("Deals", "DealId", BackendServer.text(request, "DealId"));
        if (deal == null) {
            return BackendServer.error("404", "This deal is no longer available.");
        }
        return PlaceRoutes.placeList(server, request, deal.getAsJsonArray("PlaceIds"));
    }
}
