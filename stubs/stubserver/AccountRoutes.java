package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/**
 * The backend calls of the account (part of the backend stand-in, see BackendServer): log in,
 * join, forgot and change password, profile fields and details, age-restricted categories,
 * profile update, log out, notification settings; and the two other servers the account screens
 * call, which the app's settings (country_list_host_uri, postal_code_host_uri) point here: the
 * country list and the postal-code look-up.
 */
final class AccountRoutes {
    /** Birth dates as the accounts keep them, and as the app's forms send them. */
    private static final DateTimeFormatter KEPT = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter FORM = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private AccountRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("consumer/login", request -> login(server, request));
        server.route("consumer/create", request -> create(server, request));
        server.route("consumer/forgot-password", request -> forgotPassword(server, request));
        server.route("consumer/change-password", request -> changePassword(server, request));
        server.route("consumer/profile-details", request -> profileDetails(server, request));
        server.route("consumer/restricted-categories", request -> restrictedCategories(server, request, null));
        server.route("consumer/age-restricted-contents", request -> restrictedCategories(server, request, null));
        server.route("consumer/details", request -> details(server, request));
        server.route("consumer/update", request -> update(server, request));
        server.route("consumer/logout", request -> logout(server, request));
        server.route("consumer/settings", request -> settings(server, request));
        server.route("consumer/settings/save", request -> saveSettings(server, request));
        server.route("/countries/portal/geo/getcountries", request -> countries(server));
        server.route("/postalcodes/geo/PostalCodeSearch", request -> postalCodes(server, request));
    }

    /** The account of the e-mail, when the password matches; else LoginStatus "false". */
    private static JsonObject login(BackendServer server, JsonObject request) {
        JsonObject account = server.accountByEmail(BackendServer.text(request, "EmailId"));
        JsonObject answer = new JsonObject();
        if (account == null || !BackendServer.text(account, "Password").equals(BackendServer.text(request, "Password"))) {
            answer.addProperty("LoginStatus", "false");
            return answer;
        }
        answer.addProperty("LoginStatus", "true");
        answer.addProperty("LoginID", BackendServer.text(account, "LoginId"));
        answer.addProperty("ConsumerId", BackendServer.text(account, "ConsumerId"));
        answer.addProperty("Email", BackendServer.text(account, "Email"));
        answer.addProperty("Role", BackendServer.text(account, "Role"));
        answer.addProperty("DateOfBirth", BackendServer.text(account, "DateOfBirth"));
        answer.addProperty("FirstName", BackendServer.text(account, "FirstName"));
        return answer;
    }

    /** Joins: a new consumer account for an e-mail that no account uses yet. */
    private static JsonObject create(BackendServer server, JsonObject request) {
        String email = BackendServer.text(request, "EmailId").trim();
        for (String required : Arrays.asList("EmailId", "Password", "FirstName", "LastName", "BirthDate")) {
            if (BackendServer.text(request, required).trim().isEmpty()) {
                return BackendServer.error("400", "Please fill in all the required fields.");
            }
        }
        if (server.accountByEmail(email) != null) {
            return BackendServer.error("409", email + " is already a member. Please log in.");
        }
        int consumerId = 0;
        for (JsonElement element : server.array("Accounts")) {
            consumerId = Math.max(consumerId, Integer.parseInt(BackendServer.text(element.getAsJsonObject(), "ConsumerId")));
        }
        consumerId++;
        JsonObject account = new JsonObject();
        account.addProperty("LoginId", "u-" + consumerId);
        account.addProperty("ConsumerId", String.valueOf(consumerId));
        account.addProperty("Email", email);
        account.addProperty("Password", BackendServer.text(request, "Password"));
        account.addProperty("Role", "Consumer");
        account.addProperty("RewardPoints", "0");
        account.addProperty("PushNotifications", true);
        for (String list : Arrays.asList("EarnedRewards", "FavoriteDeals", "FavoritePlaces", "FavoriteProducts", "Notifications",
                "LoyaltyIds", "AlertTypeIds", "RestrictedCategories")) {
            account.add(list, new JsonArray());
        }
        account.addProperty("AlertType", "");
        for (String field : Arrays.asList("FirstName", "LastName", "Sex", "CellNumber", "AddressLine1", "Country", "PostalCode")) {
            account.addProperty(field, BackendServer.text(request, field));
        }
        applyProfile(account, request);
        server.array("Accounts").add(account);
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", "true");
        answer.addProperty("LoginId", BackendServer.text(account, "LoginId"));
        answer.addProperty("ConsumerId", BackendServer.text(account, "ConsumerId"));
        answer.addProperty("EmailId", email);
        answer.addProperty("Role", "Consumer");
        answer.addProperty("DateOfBirth", BackendServer.text(account, "DateOfBirth"));
        answer.addProperty("FirstName", BackendServer.text(account, "FirstName"));
        answer.addProperty("IsLoyaltyProgramPresent", server.data.get("LoyaltyProgramPresent").getAsBoolean());
        return answer;
    }

    /** Sends the reset instructions to a member's e-mail; an unknown e-mail is refused. */
    private static JsonObject forgotPassword(BackendServer server, JsonObject request) {
        JsonObject account = server.accountByEmail(BackendServer.text(request, "EmailId"));
        if (account == null) {
            return BackendServer.error("404", "No member uses " + BackendServer.text(request, "EmailId") + ".");
        }
        return success("We sent the instructions to reset your password to " + BackendServer.text(account, "Email") + ".");
    }

    /** Sets the new password when the old one is right. */
    private static JsonObject changePassword(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("401", "Please log in first.");
        }
        if (!BackendServer.text(account, "Password").equals(BackendServer.text(request, "OldPassword"))) {
            JsonObject answer = new JsonObject();
            answer.addProperty("Success", "false");
            answer.addProperty("Message", "Your current password is not correct.");
            return answer;
        }
        account.addProperty("Password", BackendServer.text(request, "NewPassword"));
        return success("Your password has been changed.");
    }

    /** The fields of the join and profile forms, with the logged-in member's values. */
    private static JsonObject profileDetails(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        JsonArray fields = new JsonArray();
        for (JsonElement element : server.array("ProfileFields")) {
            JsonObject field = element.getAsJsonObject().deepCopy();
            String key = BackendServer.text(field, "Field");
            String value = account == null || key.isEmpty() ? "" : BackendServer.text(account, key);
            field.addProperty("FieldValue", key.equals("DateOfBirth") && !value.isEmpty() ? LocalDate.parse(value, KEPT).format(FORM) : value);
            field.remove("Field");
            fields.add(field);
        }
        JsonObject answer = new JsonObject();
        answer.add("ProfileDetailList", fields);
        answer.addProperty("IsLoyaltyProgramPresent", server.data.get("LoyaltyProgramPresent").getAsBoolean());
        answer.addProperty("TermsAndConditionText", BackendServer.text(server.data, "TermsAndConditionText"));
        if (account != null) {
            answer.addProperty("LoginId", BackendServer.text(account, "LoginId"));
            answer.addProperty("ConsumerId", BackendServer.text(account, "ConsumerId"));
            answer.addProperty("AlertType", BackendServer.text(account, "AlertType"));
            answer.addProperty("LoyaltyRFId", loyaltyIds(account));
            JsonObject birthDate = new JsonObject();
            birthDate.addProperty("DateOfBirth", LocalDate.parse(BackendServer.text(account, "DateOfBirth"), KEPT).toString());
            answer.add("RestrictedContents", restrictedCategories(server, birthDate, account));
        }
        return answer;
    }

    /**
     * The age-restricted categories that a member of the birth date (DateOfBirth, yyyy-MM-dd) is
     * old enough for, each marked as the member keeps it restricted; younger members get none.
     */
    private static JsonObject restrictedCategories(BackendServer server, JsonObject request, JsonObject account) {
        int age = Period.between(LocalDate.parse(BackendServer.text(request, "DateOfBirth")), LocalDate.now()).getYears();
        JsonArray categories = new JsonArray();
        for (JsonElement element : server.array("AgeRestrictedCategories")) {
            JsonObject category = element.getAsJsonObject();
            if (age >= category.get("MinimumAge").getAsInt()) {
                JsonObject item = new JsonObject();
                item.addProperty("CategoryName", BackendServer.text(category, "CategoryName"));
                item.addProperty("IsCategoryRestricted", account != null
                        && account.getAsJsonArray("RestrictedCategories").contains(category.get("CategoryName")));
                categories.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("RestrictedCategories", categories);
        answer.addProperty("InfoText", BackendServer.text(server.data, "RestrictedCategoryInfo"));
        return answer;
    }

    /** The member's contact details, mailing address, alert types and loyalty ids. */
    private static JsonObject details(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("401", "Please log in first.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("LoginId", BackendServer.text(account, "LoginId"));
        answer.addProperty("ConsumerId", BackendServer.text(account, "ConsumerId"));
        answer.addProperty("EmailId", BackendServer.text(account, "Email"));
        for (String field : Arrays.asList("FirstName", "LastName", "CellNumber", "Sex", "AddressLine1", "Country", "PostalCode")) {
            answer.addProperty(field, BackendServer.text(account, field));
        }
        answer.addProperty("LoyaltyRFId", loyaltyIds(account));
        List<String> chosen = Arrays.asList(BackendServer.text(account, "AlertType").split(","));
        JsonArray alertTypes = new JsonArray();
        for (JsonElement element : server.array("AlertTypes")) {
            JsonObject alertType = element.getAsJsonObject().deepCopy();
            alertType.addProperty("AlertValue", String.valueOf(chosen.contains(BackendServer.text(alertType, "AlertTypeId"))));
            alertTypes.add(alertType);
        }
        answer.add("AlertTypeList", alertTypes);
        return answer;
    }

    /**
     * Saves the member's profile (found by LoginId or ConsumerId): only the loyalty ids when
     * IsLoyaltyRewardId is set, else each field the request carries.
     */
    private static JsonObject update(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            account = server.find("Accounts", "ConsumerId", BackendServer.text(request, "ConsumerId"));
        }
        if (account == null) {
            return BackendServer.error("401", "Please log in first.");
        }
        if (request.has("IsLoyaltyRewardId") && request.get("IsLoyaltyRewardId").getAsBoolean()) {
            setLoyaltyIds(account, BackendServer.text(request, "LoyaltyRFId"));
            return success("Your reward IDs have been saved.");
        }
        for (String field : Arrays.asList("FirstName", "LastName", "Sex", "CellNumber", "AddressLine1", "Country", "PostalCode", "City", "State", "AlertType")) {
            if (request.has(field)) {
                account.addProperty(field, BackendServer.text(request, field));
            }
        }
        if (request.has("EmailId")) {
            account.addProperty("Email", BackendServer.text(request, "EmailId"));
        }
        if (request.has("LoyaltyRFId")) {
            setLoyaltyIds(account, BackendServer.text(request, "LoyaltyRFId"));
        }
        applyProfile(account, request);
        return success("Your profile has been updated.");
    }

    /** The birth date (BirthDate, yyyy/MM/dd) and the restricted categories of a join or update. */
    private static void applyProfile(JsonObject account, JsonObject request) {
        if (!BackendServer.text(request, "BirthDate").isEmpty()) {
            account.addProperty("DateOfBirth", LocalDate.parse(BackendServer.text(request, "BirthDate"), FORM).format(KEPT));
        }
        if (request.has("RestrictedContents")) {
            JsonArray restricted = new JsonArray();
            for (JsonElement element : request.getAsJsonObject("RestrictedContents").getAsJsonArray("RestrictedCategories")) {
                if (element.getAsJsonObject().get("IsCategoryRestricted").getAsBoolean()) {
                    restricted.add(element.getAsJsonObject().get("CategoryName"));
                }
            }
            account.add("RestrictedCategories", restricted);
        }
    }

    /** The member's loyalty ids as the app reads them: each followed by a comma. */
    private static String loyaltyIds(JsonObject account) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : account.getAsJsonArray("LoyaltyIds")) {
            ids.append(id.getAsString()).append(',');
        }
        return ids.toString();
    }

    private static void setLoyaltyIds(JsonObject account, String commaSeparated) {
        JsonArray ids = new JsonArray();
        for (String id : commaSeparated.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        account.add("LoyaltyIds", ids);
    }

    private static JsonObject logout(BackendServer server, JsonObject request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("LoggedOut", server.account(request) != null);
        return answer;
    }

    /** The settings lists, each alert marked as the member has chosen it, and the mailing address. */
    private static JsonObject settings(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("401", "Please log in first.");
        }
        JsonObject answer = server.data.getAsJsonObject("AccountSettings").deepCopy();
        JsonArray chosen = account.getAsJsonArray("AlertTypeIds");
        JsonObject other = answer.remove("OtherCommunications").getAsJsonObject();
        for (String section : Arrays.asList("MyAccount", "Notifications", "LogOut")) {
            markChosen(answer.getAsJsonObject(section).getAsJsonArray("Settings"), chosen);
        }
        markChosen(other.getAsJsonArray("OtherAlerts"), chosen);
        other.addProperty("StreetAddress", BackendServer.text(account, "AddressLine1"));
        other.addProperty("ZipCode", BackendServer.text(account, "PostalCode"));
        other.addProperty("Country", BackendServer.text(account, "Country"));
        JsonObject communications = new JsonObject();
        communications.addProperty("HeaderTitle", BackendServer.text(other, "HeaderTitle"));
        other.remove("HeaderTitle");
        communications.add("OtherCommunication", other);
        answer.add("OtherCommunications", communications);
        return answer;
    }

    private static void markChosen(JsonArray settings, JsonArray chosen) {
        for (JsonElement element : settings) {
            JsonObject setting = element.getAsJsonObject();
            setting.addProperty("IsSelected", chosen.contains(new JsonPrimitive(BackendServer.text(setting, "AlertTypeId"))));
        }
    }

    /** Keeps the chosen alert types (AlertTypeIds "2,4,6") and the mailing address the request carries. */
    private static JsonObject saveSettings(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("401", "Please log in first.");
        }
        JsonArray chosen = new JsonArray();
        for (String id : BackendServer.text(request, "AlertTypeIds").split(",")) {
            if (!id.isEmpty()) {
                chosen.add(id);
            }
        }
        account.add("AlertTypeIds", chosen);
        String[][] address = {{"StreetAddress", "AddressLine1"}, {"ZipCode", "PostalCode"}, {"Country", "Country"}};
        for (String[] field : address) {
            if (request.has(field[0])) {
                account.addProperty(field[1], BackendServer.text(request, field[0]));
            }
        }
        return success("Your settings have been saved.");
    }

    private static JsonObject countries(BackendServer server) {
        JsonObject answer = new JsonObject();
        answer.add("Content", server.array("Countries"));
        return answer;
    }

    /** The places of a postal code in a country (postalCode, countryCode); none for an unknown code. */
    private static JsonObject postalCodes(BackendServer server, JsonObject request) {
        JsonArray places = new JsonArray();
        for (JsonElement element : server.array("PostalCodes")) {
            JsonObject place = element.getAsJsonObject();
            if (BackendServer.text(place, "PostalCode").equalsIgnoreCase(BackendServer.text(request, "postalCode").trim())
                    && BackendServer.text(place, "CountryCode").equals(BackendServer.text(request, "countryCode"))) {
                JsonObject item = new JsonObject();
                item.addProperty("PlaceName", BackendServer.text(place, "PlaceName"));
                item.addProperty("StateName", BackendServer.text(place, "StateName"));
                places.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Content", places);
        answer.addProperty("IsSuccess", places.size() > 0);
        return answer;
    }

    private static JsonObject success(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", "true");
        answer.addProperty("Message", message);
        return answer;
    }
}
