/*
 * Registers the mobile-pay and payment-processor routes on the BackendServer and answers each one
 * by reading and changing the JSON arrays in the server's data, so one call's effects show up in
 * the next. The processor calls depend on each other in order. auth-token adds a session with a
 * token to MobilePaySessions. activate-pump finds that session by its token and attaches a store,
 * a pump and a gallon count of zero. Each transaction-result poll then adds GallonsPerPoll to the
 * session until FillGallons is reached, and only then reports the priced fuel transaction. Every
 * processor answer carries an Error object whose ErrorNumber is 0 on success.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Mobile pay (part of the backend stand-in, see BackendServer). The backend's calls: mobile-pay
 * places near the device, the member's cards, a card's promotions, registering a card (remember
 * me), the payment log and saving a finished transaction. Also a stand-in for the payment
 * processor, the other server the app calls at the card's NPCApIUrl (here {host}/api/processor/):
 * it checks the merchant's Basic auth and the customer's e-mail and PIN, activates a pump of a
 * store and walks the transaction from in progress to complete as the pump dispenses fuel.
 * Processor errors are the numbers of the app's NPCErrorCode.
 */
final class PayRoutes {
    private static final int UNAUTHORIZED_ACCESS = 1, INPUT_PARAMETER_NULL = 2, INVALID_MERCHANT_ID = 5,
            UNABLE_TO_SESSION_FROM_TOKEN = 7, STORE_NOT_CONF = 9, INVALID_TOKEN = 10, INVALID_EMAIL_PIN = 101,
            SEVERAL_UNSUCCESSFUL_LOGIN = 103, MERCHANT_NOT_SETUP = 104, CUSTOMER_ACCOUNT_NOT_ACTIVE = 105,
            INVALID_PUMP_ID = 201, SESSION_NOT_VALID = 202;
    private static final int LOGIN_ATTEMPTS = 3;

    private PayRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("npc/places", request -> places(server, request));
        server.route("npc/cards", request -> cards(server, request));
        server.route("npc/card-promotions", request -> promotions(server, request));
        server.route("npc/register-card", request -> registerCard(server, request));
        server.route("npc/log", request -> keep(server, "MobilePayLog", request));
        server.route("npc/transactions/save", request -> keep(server, "MobilePayTransactions", request));
        server.route("processor/auth-token", request -> authToken(server, request));
        server.route("processor/activate-pump", request -> activatePump(server, request));
        server.route("processor/transaction-result", request -> transactionResult(server, request));
    }

    /** Mobile-pay places within the request's miles of its position, nearest first, each with its card. */
    private static JsonObject places(BackendServer server, JsonObject request) {
        double latitude = BackendServer.number(request, "Latitude"), longitude = BackendServer.number(request, "Longitude");
        double range = BackendServer.number(request, "Miles");
        JsonObject account = server.account(request);
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement element : server.array("MobilePayPlaces")) {
            JsonObject payPlace = element.getAsJsonObject();
            JsonObject place = server.find("Places", "PlaceID", BackendServer.text(payPlace, "PlaceId"));
            double distance = place == null ? Double.NaN
                    : BackendServer.miles(latitude, longitude, BackendServer.number(place, "Latitude"), BackendServer.number(place, "Longitude"));
            if (!(distance <= range)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[] {"PlaceName", "Address1", "City", "State", "Latitude", "Longitude"}) {
                item.addProperty(key, BackendServer.text(place, key));
            }
            item.addProperty("PlaceId", BackendServer.text(payPlace, "PlaceId"));
            item.addProperty("StoreId", BackendServer.text(payPlace, "StoreId"));
            item.addProperty("Distance", String.format(Locale.US, "%.2f", distance));
            item.addProperty("IsFavorite", String.valueOf(account != null && account.has("FavoritePlaces")
                    && account.getAsJsonArray("FavoritePlaces").contains(payPlace.get("PlaceId"))));
            JsonArray locations = new JsonArray();
            for (JsonElement id : payPlace.getAsJsonArray("PaymentLocations")) {
                JsonObject location = new JsonObject();
                location.add("PaymentLocationId", id);
                locations.add(location);
            }
            item.add("PaymentLocation", locations);
            JsonArray cards = new JsonArray();
            cards.add(card(server, account, server.find("MobilePayCards", "CardId", BackendServer.text(payPlace, "CardId"))));
            item.add("Card", cards);
            places.add(item);
        }
        if (places.isEmpty()) {
            return BackendServer.error("ERR-001", "There is no mobile pay place near you.");
        }
        places.sort(Comparator.comparingDouble(item -> BackendServer.number(item, "Distance")));
        JsonObject answer = new JsonObject();
        answer.add("Places", new Gson().toJsonTree(places));
        return answer;
    }

    /** The cards of mobile pay, each with the e-mail the member asked to be remembered. */
    private static JsonObject cards(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        JsonArray cards = new JsonArray();
        for (JsonElement element : server.array("MobilePayCards")) {
            cards.add(card(server, account, element.getAsJsonObject()));
        }
        JsonObject answer = new JsonObject();
        answer.add("Card", cards);
        return answer;
    }

    private static JsonObject card(BackendServer server, JsonObject account, JsonObject card) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"CardId", "Name", "MerchantId", "APIUserName", "APIPassword", "IsNpcLIVE"}) {
            item.add(key, card.get(key));
        }
        item.addProperty("ImageUrl", server.imageUrl(BackendServer.text(card, "Image"), new JsonObject()));
        item.addProperty("LearnMoreUrl", server.expand(BackendServer.text(card, "LearnMoreUrl")));
        item.addProperty("NPCApIUrl", server.expand("{host}/api/processor/"));
        JsonObject remembered = account == null ? null : remembered(server, BackendServer.text(account, "LoginId"), BackendServer.text(card, "CardId"));
        item.addProperty("Email", remembered == null ? "" : BackendServer.text(remembered, "Email"));
        return item;
    }

    private static JsonObject remembered(BackendServer server, String loginId, String cardId) {
        for (JsonElement element : server.array("MobilePayRememberedCards")) {
            JsonObject entry = element.getAsJsonObject();
            if (BackendServer.text(entry, "LoginId").equals(loginId) && BackendServer.text(entry, "CardId").equals(cardId)) {
                return entry;
            }
        }
        return null;
    }

    /** The promotions and thank-you of a card. */
    private static JsonObject promotions(BackendServer server, JsonObject request) {
        JsonObject card = server.find("MobilePayCards", "CardId", BackendServer.text(request, "CardId"));
        if (card == null) {
            return BackendServer.error("ERR-002", "No such card.");
        }
        JsonObject answer = card.getAsJsonObject("Promotions").deepCopy();
        for (JsonElement content : answer.getAsJsonArray("CardContents")) {
            content.getAsJsonObject().addProperty("Url", server.imageUrl(BackendServer.text(content.getAsJsonObject(), "Image"), request));
        }
        answer.addProperty("ThanksImage", server.imageUrl(BackendServer.text(answer, "ThanksImage"), request));
        return answer;
    }

    /** Remembers the e-mail of the member's card when RememberMe is on, forgets it when off; a guest is refused. */
    private static JsonObject registerCard(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("401", "Please log in first.");
        }
        String loginId = BackendServer.text(account, "LoginId"), cardId = BackendServer.text(request, "CardId");
        JsonObject entry = remembered(server, loginId, cardId);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("LoginId", loginId);
            entry.addProperty("CardId", cardId);
            server.array("MobilePayRememberedCards").add(entry);
        }
        entry.addProperty("Email", request.get("RememberMe").getAsBoolean() ? BackendServer.text(request, "Email") : "");
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", "Saved.");
        return answer;
    }

    /** Keeps the request (a log entry or a finished transaction) under the data key. */
    private static JsonObject keep(BackendServer server, String key, JsonObject request) {
        server.array(key).add(request);
        return new JsonObject();
    }

    // ---- the payment processor ----

    /** Signs the customer in with e-mail and PIN: a session and its token; the account locks after repeated wrong PINs. */
    private static JsonObject authToken(BackendServer server, JsonObject request) {
        String email = BackendServer.text(request, "Email"), pin = BackendServer.text(request, "Pin");
        int refused = merchantRefused(server, BackendServer.text(request, "MerchantID"));
        if (refused != 0 || email.isEmpty() || pin.isEmpty()) {
            return processorAnswer(refused != 0 ? refused : INPUT_PARAMETER_NULL);
        }
        JsonObject customer = null;
        boolean elsewhere = false;
        for (JsonElement element : server.array("MobilePayCustomers")) {
            JsonObject entry = element.getAsJsonObject();
            if (email.equalsIgnoreCase(BackendServer.text(entry, "Email"))) {
                elsewhere = true;
                if (BackendServer.text(entry, "MerchantId").equals(BackendServer.text(request, "MerchantID"))) {
                    customer = entry;
                }
            }
        }
        if (customer == null) {
            return processorAnswer(elsewhere ? MERCHANT_NOT_SETUP : INVALID_EMAIL_PIN);
        }
        int failures = (int) BackendServer.number(customer, "FailedLogins");
        if (failures >= LOGIN_ATTEMPTS) {
            return processorAnswer(SEVERAL_UNSUCCESSFUL_LOGIN);
        }
        if (!BackendServer.text(customer, "Pin").equals(pin)) {
            customer.addProperty("FailedLogins", failures + 1);
            return processorAnswer(failures + 1 >= LOGIN_ATTEMPTS ? SEVERAL_UNSUCCESSFUL_LOGIN : INVALID_EMAIL_PIN);
        }
        if (!customer.get("Active").getAsBoolean()) {
            return processorAnswer(CUSTOMER_ACCOUNT_NOT_ACTIVE);
        }
        customer.addProperty("FailedLogins", 0);
        JsonArray sessions = server.array("MobilePaySessions");
        JsonObject session = new JsonObject();
        session.addProperty("SessionID", 880001L + sessions.size());
        session.addProperty("Token", String.valueOf(100000000L + (long) (Math.random() * 899999999L)));
        session.addProperty("Email", BackendServer.text(customer, "Email"));
        session.addProperty("MerchantId", BackendServer.text(customer, "MerchantId"));
        sessions.add(session);
        JsonObject answer = processorAnswer(0);
        answer.add("SessionID", session.get("SessionID"));
        answer.add("Token", session.get("Token"));
        return answer;
    }

    /** Reserves a pump of the store for the session; the pump number must be one of the store's. */
    private static JsonObject activatePump(BackendServer server, JsonObject request) {
        int refused = merchantRefused(server, BackendServer.text(request, "MerchantID"));
        if (refused != 0) {
            return processorAnswer(refused);
        }
        JsonObject session = server.find("MobilePaySessions", "Token", BackendServer.text(request, "Token"));
        JsonObject store = request.has("Store") ? request.getAsJsonObject("Store") : new JsonObject();
        JsonObject payPlace = server.find("MobilePayPlaces", "StoreId", BackendServer.text(store, "StoreID"));
        double pump = BackendServer.number(store, "PumpID");
        if (session == null) {
            return processorAnswer(INVALID_TOKEN);
        } else if (session.has("PumpID")) {
            return processorAnswer(SESSION_NOT_VALID);
        } else if (payPlace == null || !payPlace.getAsJsonArray("PaymentLocations").contains(new JsonPrimitive(1))) {
            return processorAnswer(STORE_NOT_CONF);
        } else if (!(pump >= 1 && pump <= BackendServer.number(payPlace, "Pumps"))) {
            return processorAnswer(INVALID_PUMP_ID);
        }
        session.add("StoreID", store.get("StoreID"));
        session.add("PumpID", store.get("PumpID"));
        session.addProperty("Gallons", 0.0);
        JsonObject answer = processorAnswer(0);
        answer.addProperty("DisplayMessage", "Pump " + store.get("PumpID") + " is ready. You may begin fueling.");
        return answer;
    }

    /**
     * The state of the session's transaction: not found before a pump is activated; in progress
     * while the pump dispenses the fill (FillGallons at GallonsPerPoll each time it is asked);
     * then complete, with the amount at the store's fuel price.
     */
    private static JsonObject transactionResult(BackendServer server, JsonObject request) {
        JsonObject query = request.has("Query") ? request.getAsJsonObject("Query") : new JsonObject();
        JsonObject session = server.find("MobilePaySessions", "SessionID", BackendServer.text(query, "SessionID"));
        if (session == null || !BackendServer.text(session, "Token").equals(BackendServer.text(query, "Token"))) {
            return processorAnswer(UNABLE_TO_SESSION_FROM_TOKEN);
        }
        JsonObject result = new JsonObject();
        result.add("SessionID", session.get("SessionID"));
        JsonObject answer = processorAnswer(0);
        answer.add("TransactionResult", result);
        if (!session.has("PumpID")) {
            result.addProperty("TransactionStatus", 0);
            return answer;
        }
        JsonObject fill = server.data.getAsJsonObject("MobilePayFill");
        double gallons = Math.min(BackendServer.number(session, "Gallons") + BackendServer.number(fill, "GallonsPerPoll"), BackendServer.number(fill, "FillGallons"));
        session.addProperty("Gallons", gallons);
        if (gallons < BackendServer.number(fill, "FillGallons")) {
            result.addProperty("TransactionStatus", 1);
            return answer;
        }
        JsonObject payPlace = server.find("MobilePayPlaces", "StoreId", BackendServer.text(session, "StoreID"));
        double price = BackendServer.number(payPlace, "FuelPrice");
        String amount = String.format(Locale.US, "%.2f", gallons * price);
        JsonObject fuel = new JsonObject();
        fuel.add("StoreID", session.get("StoreID"));
        fuel.add("PumpID", session.get("PumpID"));
        fuel.addProperty("TransactionDate", new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(new Date()));
        fuel.addProperty("Amount", amount);
        fuel.addProperty("FuelType", BackendServer.text(payPlace, "FuelType"));
        fuel.addProperty("FuelPrice", price);
        fuel.addProperty("Quantity", gallons);
        fuel.addProperty("UnitsOfMeasure", "Gallons");
        fuel.addProperty("NpcApprovalCode", "A" + BackendServer.text(session, "SessionID"));
        JsonObject item = new JsonObject();
        item.addProperty("Description", String.format(Locale.US, "%s %.3f gal @ $%.3f", BackendServer.text(payPlace, "FuelType"), gallons, price));
        item.addProperty("Amount", amount);
        JsonArray items = new JsonArray();
        items.add(item);
        fuel.add("SalesItems", items);
        result.addProperty("TransactionStatus", 2);
        result.add("FuelTransactionResult", fuel);
        return answer;
    }

    /** 0 when the request's Basic auth is that of the merchant's card, else the processor's error number. */
    private static int merchantRefused(BackendServer server, String merchantId) {
        JsonObject card = server.find("MobilePayCards", "MerchantId", merchantId);
        if (card == null) {
            return merchantId.isEmpty() ? INPUT_PARAMETER_NULL : INVALID_MERCHANT_ID;
        }
        String credentials = BackendServer.text(card, "APIUserName") + ":" + BackendServer.text(card, "APIPassword");
        String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        return expected.equals(server.authorization) ? 0 : UNAUTHORIZED_ACCESS;
    }

    private static JsonObject processorAnswer(int errorNumber) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorNumber", errorNumber);
        JsonObject answer = new JsonObject();
        answer.add("Error", error);
        return answer;
    }
}
