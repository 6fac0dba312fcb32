package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend calls of the reward programmes (part of the backend stand-in, see BackendServer):
 * the member's programme summary, reward lists (by type, retailer, place, product), the member's
 * own rewards, a reward's details, a programme's join page and claiming an earned reward (the
 * store-radius check that the app makes before a claim is PlaceRoutes').
 *
 * A reward's state for a member: 1 earned and not used (claimable), 2 used, 3 in progress (a
 * reward of a programme the member joined), 4 any other. The earned rewards are the account's
 * "EarnedRewards"; the programmes joined are those of the account's "LoyaltyIds" (which the
 * profile's loyalty ids update); the member's points in each and used rewards are kept in
 * "RewardMemberships" by login id.
 */
final class RewardRoutes {
    private RewardRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("rewards/summary", request -> summary(server, request));
        server.route("rewards/by-type", request -> rewardList(server, request, BackendServer.text(request, "InfoId")));
        server.route("rewards/list", request -> rewardList(server, request, BackendServer.text(request, "InfoId")));
        server.route("rewards/by-retailer", request -> rewardList(server, request, "4"));
        server.route("rewards/by-place", request -> rewardList(server, request, "place"));
        server.route("rewards/by-product", request -> rewardList(server, request, "product"));
        server.route("rewards/mine", request -> myRewards(server, request));
        server.route("rewards/details", request -> details(server, request));
        server.route("rewards/join-program", request -> joinProgram(server, request));
        server.route("rewards/claim", request -> claim(server, request));
    }

    /** One summary per programme the member joined, with the count of each kind of reward. */
    private static JsonObject summary(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("ERR-001", "Please log in to see your rewards.");
        }
        JsonObject answer = new JsonObject();
        JsonArray summaries = new JsonArray();
        boolean loyaltyIdAdded = false;
        for (JsonElement element : programs(server, account)) {
            JsonObject membership = element.getAsJsonObject();
            String retailerId = BackendServer.text(membership, "RetailerId");
            JsonObject program = server.find("RewardPrograms", "RetailerId", retailerId);
            loyaltyIdAdded |= !BackendServer.text(membership, "LoyaltyId").isEmpty();
            JsonArray infos = new JsonArray();
            for (JsonElement type : server.array("RewardInfoTypes")) {
                JsonObject info = type.getAsJsonObject().deepCopy();
                info.addProperty("Count", rows(server, account, retailerId, BackendServer.text(info, "InfoId"), null).size());
                infos.add(info);
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("RetailerId", retailerId);
            summary.addProperty("RetailerName", BackendServer.text(program, "ProgramName"));
            summary.addProperty("TagImageURL", server.imageUrl(BackendServer.text(program, "TagImage"), request));
            summary.addProperty("LoyaltyRFID", BackendServer.text(membership, "LoyaltyId"));
            summary.addProperty("EarnedRewardCount", rows(server, account, retailerId, "1", null).size());
            summary.add("Info", infos);
            summaries.add(summary);
        }
        answer.add("RewardSummary", summaries);
        answer.addProperty("IsLoyaltyProgramPresent", server.array("RewardPrograms").size() > 0);
        answer.addProperty("IsLoyaltyIDAdded", loyaltyIdAdded);
        return answer;
    }

    /**
     * Rewards grouped by their type: of the requested programme in one state (infoId 1 to 3) or
     * all of them (4), or all rewards valid at a place or for a product.
     */
    private static JsonObject rewardList(BackendServer server, JsonObject request, String infoId) {
        JsonObject account = server.account(request);
        String retailerId = BackendServer.text(request, "AppRetailerId");
        JsonArray rows;
        if (infoId.equals("place") || infoId.equals("product")) {
            String key = infoId.equals("place") ? "PlaceIds" : "ProductIds";
            String id = BackendServer.text(request, infoId.equals("place") ? "PlaceId" : "ProductId");
            rows = rows(server, account, null, "4", key + ":" + id);
        } else if (server.find("RewardPrograms", "RetailerId", retailerId) == null) {
            return BackendServer.error("ERR-002", "There is no such reward programme.");
        } else {
            rows = rows(server, account, retailerId, infoId, null);
        }
        if (rows.size() == 0) {
            return BackendServer.error("ERR-001", "No rewards are available here yet.");
        }
        JsonArray types = new JsonArray();
        JsonObject byName = new JsonObject();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            String typeName = BackendServer.text(row, "RewardType");
            if (!byName.has(typeName)) {
                JsonObject type = new JsonObject();
                type.addProperty("RewardTypeId", String.valueOf(types.size() + 1));
                type.addProperty("TypeName", typeName);
                JsonObject list = new JsonObject();
                list.add("RewardDetails", new JsonArray());
                type.add("RewardList", list);
                types.add(type);
                byName.add(typeName, list.get("RewardDetails"));
            }
            byName.getAsJsonArray(typeName).add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("RewardsType", types);
        return answer;
    }

    /** The member's rewards of one programme: earned, used and in progress. */
    private static JsonObject myRewards(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("ERR-001", "Please log in to see your rewards.");
        }
        String retailerId = BackendServer.text(request, "ProgramRetailerId");
        if (membership(server, account, retailerId) == null) {
            JsonObject program = server.find("RewardPrograms", "RetailerId", retailerId);
            return BackendServer.error("MyErr001", "Join " + BackendServer.text(program, "ProgramName") + " to earn its rewards.");
        }
        JsonArray items = new JsonArray();
        for (String infoId : new String[] {"1", "2", "3"}) {
            for (JsonElement element : rows(server, account, retailerId, infoId, null)) {
                JsonObject row = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("RewardId", Integer.parseInt(BackendServer.text(row, "RewardId")));
                item.addProperty("EarnedRewardId", Integer.parseInt("0" + BackendServer.text(row, "RewardEarnedId")));
                item.addProperty("LoyaltyConsumerId", BackendServer.text(row, "LoyaltyConsumerId"));
                item.addProperty("RewardTitle", BackendServer.text(row, "RewardTitle"));
                item.addProperty("RewardOffer", BackendServer.text(row, "RewardOffer"));
                item.addProperty("RewardImage", BackendServer.text(row, "RewardImageURL"));
                item.addProperty("RewardTypeName", BackendServer.text(row, "RewardType"));
                item.addProperty("EarnStatus", Integer.parseInt(infoId));
                item.addProperty("EarnStatusMessage", BackendServer.text(row, "RewardStausMessage"));
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("RewardItems", items);
        return answer;
    }

    /** A reward in the member's state, with its nearest place to the device and its detail rows. */
    private static JsonObject details(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        JsonObject reward = server.find("Rewards", "RewardId", BackendServer.text(request, "RewardId"));
        if (reward == null) {
            return BackendServer.error("ERR-001", "This reward is no longer available.");
        }
        JsonObject earned = earned(server, account, reward, BackendServer.text(request, "RewardEarnedId"));
        JsonObject details = row(server, account, reward, earned);
        double latitude = BackendServer.number(request, "DeviceLatitude");
        double longitude = BackendServer.number(request, "DeviceLongitude");
        if (Double.isNaN(latitude)) {
            latitude = BackendServer.number(request, "Latitude");
            longitude = BackendServer.number(request, "Longitude");
        }
        JsonObject nearest = null;
        double distance = Double.MAX_VALUE;
        for (JsonElement id : reward.getAsJsonArray("PlaceIds")) {
            JsonObject place = server.find("Places", "PlaceID", id.getAsString());
            double miles = Double.isNaN(latitude) ? -1 : BackendServer.miles(latitude, longitude,
                    BackendServer.number(place, "Latitude"), BackendServer.number(place, "Longitude"));
            if (nearest == null || miles < distance) {
                nearest = place;
                distance = miles;
            }
        }
        details.addProperty("Latitude", BackendServer.number(nearest, "Latitude"));
        details.addProperty("Longitude", BackendServer.number(nearest, "Longitude"));
        details.addProperty("Distance", distance < 0 ? "-1" : String.format(java.util.Locale.US, "%.1f", distance));
        details.add("PlaceList", reward.get("PlaceIds"));
        details.addProperty("MoreInfo", BackendServer.text(reward, "MoreInfo"));
        details.addProperty("FinePrint", BackendServer.text(reward, "FinePrint"));
        details.addProperty("RewardExpiryDate", BackendServer.text(reward, "ExpiryDate"));
        details.addProperty("HeaderText", BackendServer.text(server.find("RewardPrograms", "RetailerId", BackendServer.text(reward, "RetailerId")), "ProgramName"));
        details.addProperty("InfoText", "Show the coupon to the cashier within " + reward.get("CountdownInSeconds").getAsInt() / 60 + " minutes.");
        details.addProperty("VariableButtonText", "Claim It");
        details.addProperty("PushToPrint", "false");
        details.addProperty("IsDiscountable", "false");
        JsonArray categories = new JsonArray();
        if (reward.getAsJsonArray("ProductIds").size() > 0) {
            categories.add(category("99999900", "Products", "GetProductsByRewardId"));
        }
        // the app's places row is a fixed one, which a later row hides: it goes last
        categories.add(category("99999900", "Places", "GetPlacesByRewardId"));
        categories.add(category("99999901", "Feedback", "Feedback"));
        details.add("RewardDetailCategories", categories);
        JsonObject image = new JsonObject();
        image.addProperty("ContentType", "RewardImages");
        image.addProperty("Url", BackendServer.text(details, "RewardImageURL"));
        JsonArray contents = new JsonArray();
        contents.add(image);
        if (reward.has("VideoUniqueId")) {
            JsonObject video = new JsonObject();
            video.addProperty("ContentType", "RewardVideos");
            video.add("VideoUniqueId", reward.get("VideoUniqueId"));
            contents.add(video);
        }
        details.add("RewardContents", contents);
        return details;
    }

    /** The programme's page: its terms, and the member's loyalty id or how to join. */
    private static JsonObject joinProgram(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("ERR-001", "Please log in to join a rewards programme.");
        }
        String retailerId = BackendServer.text(request, "AppRetailerId");
        JsonObject program = server.find("RewardPrograms", "RetailerId", retailerId);
        if (program == null) {
            return BackendServer.error("ERR-002", "There is no such reward programme.");
        }
        JsonObject membership = membership(server, account, retailerId);
        JsonObject answer = new JsonObject();
        answer.addProperty("Html", BackendServer.text(program, "TermsHtml") + (membership == null
                ? "<p>Add your loyalty card to join.</p>"
                : "<p>You are a member. Your loyalty id is " + BackendServer.text(membership, "LoyaltyId") + ".</p>"));
        return answer;
    }

    /** Uses an earned reward once, at one of its places; the member's used rewards keep it. */
    private static JsonObject claim(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("ERR-001", "Please log in to use your rewards.");
        }
        JsonObject reward = server.find("Rewards", "RewardId", BackendServer.text(request, "RewardId"));
        String earnedId = BackendServer.text(request, "RewardEarnedId");
        JsonObject earned = reward == null ? null : earned(server, account, reward, earnedId);
        if (earned == null || !BackendServer.text(earned, "RewardEarnedId").equals(earnedId)) {
            return BackendServer.error("ERR-004", "You have not earned this reward.");
        }
        JsonObject member = server.find("RewardMemberships", "LoginId", BackendServer.text(account, "LoginId"));
        if (member == null) {
            // a member with no points kept yet, e.g. one who earned the reward by checking in
            member = new JsonObject();
            member.addProperty("LoginId", BackendServer.text(account, "LoginId"));
            member.add("Programs", new JsonArray());
            member.add("ClaimedRewards", new JsonArray());
            server.data.getAsJsonArray("RewardMemberships").add(member);
        }
        if (member.getAsJsonArray("ClaimedRewards").contains(earned.get("RewardEarnedId"))) {
            return BackendServer.error("ERR-005", "You have already used this reward.");
        }
        if (!nearAPlace(server, reward, BackendServer.number(request, "Latitude"), BackendServer.number(request, "Longitude"))) {
            return BackendServer.error("ERR-006", "You need to be at one of the reward's stores to use it.");
        }
        member.getAsJsonArray("ClaimedRewards").add(earned.get("RewardEarnedId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("ReturnCode", 0);
        answer.addProperty("ClaimedId", "C-" + earnedId);
        answer.addProperty("Name", BackendServer.text(reward, "Title"));
        answer.addProperty("ClaimedInstructionText", BackendServer.text(reward, "ClaimText"));
        answer.addProperty("BarcodeDetailText", "<p>Code R-" + earnedId + "</p>");
        answer.addProperty("CountdownInSeconds", reward.get("CountdownInSeconds").getAsInt());
        return answer;
    }

    private static boolean nearAPlace(BackendServer server, JsonObject reward, double latitude, double longitude) {
        for (JsonElement id : reward.getAsJsonArray("PlaceIds")) {
            JsonObject place = server.find("Places", "PlaceID", id.getAsString());
            if (!Double.isNaN(latitude) && BackendServer.miles(latitude, longitude, BackendServer.number(place, "Latitude"),
                    BackendServer.number(place, "Longitude")) <= server.data.get("StoreRadiusMiles").getAsDouble()) {
                return true;
            }
        }
        return false;
    }

    /**
     * List rows of a programme's rewards (or of all, when retailerId is null) in one state, or in
     * any state for infoId 4; filter "PlaceIds:101" keeps the rewards valid there.
     */
    private static JsonArray rows(BackendServer server, JsonObject account, String retailerId, String infoId, String filter) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.array("Rewards")) {
            JsonObject reward = element.getAsJsonObject();
            if (retailerId != null && !retailerId.equals(BackendServer.text(reward, "RetailerId"))
                    || filter != null && !reward.getAsJsonArray(filter.split(":")[0]).toString().contains("\"" + filter.split(":")[1] + "\"")) {
                continue;
            }
            JsonObject member = account == null ? null : server.find("RewardMemberships", "LoginId", BackendServer.text(account, "LoginId"));
            JsonArray earnedRewards = account == null ? new JsonArray() : account.getAsJsonArray("EarnedRewards");
            boolean any = false;
            for (JsonElement earned : earnedRewards) {
                if (BackendServer.text(earned.getAsJsonObject(), "RewardId").equals(BackendServer.text(reward, "RewardId"))) {
                    boolean used = member != null && member.getAsJsonArray("ClaimedRewards").contains(earned.getAsJsonObject().get("RewardEarnedId"));
                    if (infoId.equals("4") || infoId.equals(used ? "2" : "1")) {
                        rows.add(row(server, account, reward, earned.getAsJsonObject()));
                    }
                    any = true;
                }
            }
            if (!any && (infoId.equals("4") || infoId.equals("3") && membership(server, account, BackendServer.text(reward, "RetailerId")) != null)) {
                rows.add(row(server, account, reward, null));
            }
        }
        return rows;
    }

    /** A reward as the lists and the details show it, in the member's state. */
    private static JsonObject row(BackendServer server, JsonObject account, JsonObject reward, JsonObject earned) {
        String retailerId = BackendServer.text(reward, "RetailerId");
        JsonObject membership = membership(server, account, retailerId);
        JsonObject member = account == null ? null : server.find("RewardMemberships", "LoginId", BackendServer.text(account, "LoginId"));
        boolean used = earned != null && member != null && member.getAsJsonArray("ClaimedRewards").contains(earned.get("RewardEarnedId"));
        int state = earned != null ? (used ? 2 : 1) : membership != null ? 3 : 4;
        int points = membership == null ? 0 : membership.get("Points").getAsInt();
        int needed = reward.get("Points").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("RewardId", BackendServer.text(reward, "RewardId"));
        row.addProperty("RewardTitle", BackendServer.text(reward, "Title"));
        row.addProperty("RewardOffer", BackendServer.text(reward, "Offer"));
        row.addProperty("RewardType", BackendServer.text(reward, "Type"));
        row.addProperty("RewardImageURL", server.expand("{host}/img/reward_") + BackendServer.text(reward, "RewardId") + ".png");
        row.addProperty("RewardTagImageURL", server.imageUrl(BackendServer.text(server.find("RewardPrograms", "RetailerId", retailerId), "TagImage"), new JsonObject()));
        row.addProperty("InfoId", state);
        row.addProperty("IsClaimable", String.valueOf(state == 1));
        row.addProperty("RewardEarnedId", earned == null ? "" : BackendServer.text(earned, "RewardEarnedId"));
        row.addProperty("LoyaltyConsumerId", membership == null ? "" : BackendServer.text(membership, "LoyaltyId"));
        row.addProperty("RewardStausMessage", state == 1 ? "Ready to use" : state == 2 ? "Used"
                : state == 3 ? (needed > points ? (needed - points) + " points to go" : "Earned on your next visit")
                : "Join the programme to earn this reward");
        row.addProperty("OutOfMessage", points + " of " + needed + " points");
        return row;
    }

    /** The member's earned entry of the reward: the one named, else the first one not used. */
    private static JsonObject earned(BackendServer server, JsonObject account, JsonObject reward, String earnedId) {
        if (account == null) {
            return null;
        }
        JsonObject member = server.find("RewardMemberships", "LoginId", BackendServer.text(account, "LoginId"));
        JsonObject found = null;
        for (JsonElement element : account.getAsJsonArray("EarnedRewards")) {
            JsonObject earned = element.getAsJsonObject();
            if (BackendServer.text(earned, "RewardId").equals(BackendServer.text(reward, "RewardId"))) {
                if (BackendServer.text(earned, "RewardEarnedId").equals(earnedId)) {
                    return earned;
                }
                if (found == null && (member == null || !member.getAsJsonArray("ClaimedRewards").contains(earned.get("RewardEarnedId")))) {
                    found = earned;
                }
            }
        }
        return found;
    }

    /**
     * The programmes the member joined: the one of each of the account's loyalty ids (the
     * programme whose CardPattern the id matches), with the member's points in it.
     */
    private static JsonArray programs(BackendServer server, JsonObject account) {
        JsonObject byProgram = new JsonObject();
        for (JsonElement id : account.getAsJsonArray("LoyaltyIds")) {
            for (JsonElement program : server.array("RewardPrograms")) {
                String retailerId = BackendServer.text(program.getAsJsonObject(), "RetailerId");
                if (!byProgram.has(retailerId) && id.getAsString().matches(BackendServer.text(program.getAsJsonObject(), "CardPattern"))) {
                    JsonObject joined = new JsonObject();
                    joined.addProperty("RetailerId", retailerId);
                    joined.add("LoyaltyId", id);
                    joined.addProperty("Points", 0);
                    byProgram.add(retailerId, joined);
                }
            }
        }
        JsonObject member = server.find("RewardMemberships", "LoginId", BackendServer.text(account, "LoginId"));
        for (JsonElement points : member == null ? new JsonArray() : member.getAsJsonArray("Programs")) {
            JsonObject joined = byProgram.getAsJsonObject(BackendServer.text(points.getAsJsonObject(), "RetailerId"));
            if (joined != null) {
                joined.add("Points", points.getAsJsonObject().get("Points"));
            }
        }
        JsonArray programs = new JsonArray();
        byProgram.entrySet().forEach(joined -> programs.add(joined.getValue()));
        return programs;
    }

    /** The member's entry of the programme, or null when not joined (or a guest). */
    private static JsonObject membership(BackendServer server, JsonObject account, String retailerId) {
        if (account == null) {
            return null;
        }
        for (JsonElement element : programs(server, account)) {
            if (BackendServer.text(element.getAsJsonObject(), "RetailerId").equals(retailerId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject category(String groupId, String name, String information) {
        JsonObject category = new JsonObject();
        category.addProperty("GroupId", groupId);
        category.addProperty("Name", name);
        category.addProperty("Information", information);
        return category;
    }
}
