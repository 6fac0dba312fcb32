package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend calls of the app's start (part of the backend stand-in, see BackendServer): welcome
 * slides, app launch settings, default messages, side bar, dashboard information and in-app
 * notifications; and the ad-conversion host's conversion call, which the app makes once at its
 * first start (its address is the setting ad_conversion_host_uri).
 */
final class StartRoutes {
    private StartRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("app/welcome", request -> welcome(server, request));
        server.route("app/launch", request -> launch(server, request));
        server.route("app/messages", request -> messages(server));
        server.route("app/sidebar", request -> sidebar(server, request));
        server.route("dashboard/information", request -> dashboardInformation(server, request));
        server.route("dashboard/notifications", request -> notifications(server, request));
        server.route("/adconversion/a/conversion", request -> conversion(server, request));
    }

    /** Records a device's conversion event for an app; a repeated one is not counted again. */
    private static JsonObject conversion(BackendServer server, JsonObject request) {
        JsonObject conversion = new JsonObject();
        for (String key : new String[] {"hid", "app", "event", "eventId", "units"}) {
            conversion.addProperty(key, BackendServer.text(request, key));
        }
        if (conversion.get("hid").getAsString().isEmpty() || conversion.get("app").getAsString().isEmpty()) {
            return BackendServer.error("400", "A conversion needs the device (hid) and the app.");
        }
        boolean recorded = !server.array("AdConversions").contains(conversion);
        if (recorded) {
            server.array("AdConversions").add(conversion);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Recorded", recorded);
        return answer;
    }

    private static JsonObject welcome(BackendServer server, JsonObject request) {
        JsonArray slides = new JsonArray();
        for (JsonElement element : server.array("WelcomeSlides")) {
            JsonObject slide = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("ImageUrl", server.imageUrl(BackendServer.text(slide, "Image"), request));
            item.addProperty("InfoText", BackendServer.text(slide, "InfoText"));
            item.addProperty("ProductId", BackendServer.text(slide, "ProductId"));
            item.addProperty("IsNew", BackendServer.text(slide, "IsNew"));
            slides.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("SlideImageList", slides);
        return answer;
    }

    /** Launch settings; an app older than the market version is told to upgrade, one older than the minimum to quit. */
    private static JsonObject launch(BackendServer server, JsonObject request) {
        JsonObject answer = new JsonObject();
        String version = BackendServer.text(request, "AppVersion");
        String market = BackendServer.text(server.data, "MarketVersion");
        boolean quit = BackendServer.compareVersions(version, BackendServer.text(server.data, "MinimumVersion")) < 0;
        boolean upgrade = BackendServer.compareVersions(version, market) < 0;
        answer.addProperty("Environment", BackendServer.text(server.data, "Environment"));
        answer.addProperty("MarketVersion", market);
        answer.addProperty("ShowMessage", quit || upgrade);
        answer.addProperty("QuitApp", quit);
        if (quit || upgrade) {
            answer.addProperty("MessageToUser", BackendServer.text(server.data, quit ? "QuitMessage" : "UpgradeMessage"));
        }
        answer.addProperty("GenWelcomeImg", server.imageUrl("welcome", request));
        answer.addProperty("GenSidebarImg", server.imageUrl("sidebar", request));
        answer.addProperty("GenDashboardImg", server.imageUrl("dashboard", request));
        return answer;
    }

    private static JsonObject messages(BackendServer server) {
        JsonObject answer = new JsonObject();
        JsonArray messages = new JsonArray();
        for (JsonElement element : server.array("Messages")) {
            JsonObject message = element.getAsJsonObject().deepCopy();
            message.addProperty("Message", server.expand(BackendServer.text(message, "Message")));
            messages.add(message);
        }
        JsonArray about = new JsonArray();
        for (JsonElement element : server.array("AboutUs")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("InfoValue", server.expand(BackendServer.text(item, "InfoValue")));
            about.add(item);
        }
        answer.add("DefaultMessages", messages);
        answer.add("AboutUs", about);
        return answer;
    }

    /** Side bar entries: the guest or the user's name on top, place-manager mode only for place managers. */
    private static JsonObject sidebar(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        JsonArray items = new JsonArray();
        items.add(countInfo("SB_Sign_In", "Home|" + (account == null ? "Guest" : BackendServer.text(account, "FirstName")), 0));
        for (JsonElement element : server.array("Sidebar")) {
            JsonObject entry = element.getAsJsonObject();
            String key = BackendServer.text(entry, "Key");
            if (key.equals("SB_PlaceManager") && (account == null || !"PlaceManager".equals(BackendServer.text(account, "Role")))) {
                continue;
            }
            int count = 0;
            if (key.equals("SB_Deals")) {
                count = server.array("Deals").size();
            } else if (key.equals("SB_Places")) {
                count = server.array("Places").size();
            } else if (key.equals("SB_Rewards") && account != null) {
                count = account.getAsJsonArray("EarnedRewards").size();
            }
            JsonObject item = countInfo(key, BackendServer.text(entry, "Text"), count);
            item.addProperty("ImageIconUrl", server.imageUrl(key.toLowerCase(), request));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("CountInfo", items);
        answer.addProperty("Environment", BackendServer.text(server.data, "Environment"));
        return answer;
    }

    private static JsonObject countInfo(String key, String text, int count) {
        JsonObject item = new JsonObject();
        item.addProperty("Key", key);
        item.addProperty("Text", text);
        item.addProperty("Count", String.valueOf(count));
        item.addProperty("DisplayType", "SB_Top");
        item.addProperty("IncrValue", 0);
        return item;
    }

    /**
     * Dashboard tiles: a guest sees the favourite tiles at zero, a user also the name, points (with
     * the reward they reach next) and earned rewards.
     */
    private static JsonObject dashboardInformation(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        JsonArray counts = new JsonArray();
        if (account != null) {
            counts.add(tile("DS_User", BackendServer.text(account, "FirstName"), ""));
            JsonObject points = tile("DS_RewardPoints", "Points", BackendServer.text(account, "RewardPoints"));
            points.addProperty("RewardId", nextReward(server, account));
            counts.add(points);
            counts.add(tile("DS_EarnedRewardCount", "My Rewards", String.valueOf(account.getAsJsonArray("EarnedRewards").size())));
        }
        counts.add(tile("DS_FavoriteDeal", "Deals", favourites(account, "FavoriteDeals")));
        counts.add(tile("DS_FavoritePlace", "Places", favourites(account, "FavoritePlaces")));
        counts.add(tile("DS_FavoriteProduct", "Products", favourites(account, "FavoriteProducts")));
        JsonObject answer = new JsonObject();
        answer.add("DashBoardCounts", counts);
        answer.addProperty("ActiveProgramCount", server.array("RewardPrograms").size());
        answer.addProperty("IsPushNotificationOn", account != null && account.get("PushNotifications").getAsBoolean());
        answer.addProperty("IsGPSOn", true);
        answer.addProperty("IsHighAccuracyOn", true);
        answer.addProperty("IsBatterySavingOn", false);
        answer.addProperty("IsMailingAddressRequired", account != null && BackendServer.text(account, "PostalCode").isEmpty());
        answer.addProperty("Environment", BackendServer.text(server.data, "Environment"));
        return answer;
    }

    /** The reward the member's points reach next: the one of the fewest points above them. */
    private static String nextReward(BackendServer server, JsonObject account) {
        int points = Integer.parseInt(BackendServer.text(account, "RewardPoints"));
        JsonObject next = null;
        for (JsonElement element : server.array("Rewards")) {
            JsonObject reward = element.getAsJsonObject();
            int needed = reward.get("Points").getAsInt();
            if (needed > points && (next == null || needed < next.get("Points").getAsInt())) {
                next = reward;
            }
        }
        return next == null ? "" : BackendServer.text(next, "RewardId");
    }

    private static String favourites(JsonObject account, String key) {
        return account == null ? "0" : String.valueOf(account.getAsJsonArray(key).size());
    }

    private static JsonObject tile(String key, String title, String count) {
        JsonObject tile = new JsonObject();
        tile.addProperty("Key", key);
        tile.addProperty("Title", title);
        tile.addProperty("Count", count);
        return tile;
    }

    /** The user's in-app notifications; a guest has none. */
    private static JsonObject notifications(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        JsonObject answer = new JsonObject();
        JsonArray notifications = new JsonArray();
        if (account != null) {
            for (JsonElement element : account.getAsJsonArray("Notifications")) {
                JsonObject notification = element.getAsJsonObject().deepCopy();
                notification.addProperty("ImageIconUrl", server.expand(BackendServer.text(notification, "ImageIconUrl")));
                notifications.add(notification);
            }
        }
        answer.add("InAppNotification", notifications);
        return answer;
    }
}
