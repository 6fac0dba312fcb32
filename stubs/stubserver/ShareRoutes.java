package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sharing (part of the backend stand-in, see BackendServer). The backend's share acknowledgement
 * (share/acknowledge): a member's first share of a deal, place or reward by one medium earns what
 * the matching rule of "ShareRewardRules" gives, points and maybe a reward, which joins the
 * account's earned rewards; every share is kept in "Shares".
 *
 * And a stand-in for the few Twitter calls that twitter4j makes (the app's twitter4j.properties
 * points them here, under /twitter/): the OAuth 1.0a sign-in (request token, the authorization
 * page of the "TwitterUser", access token) for an app of "TwitterApps", and the status update,
 * with or without a picture, kept in "Tweets". As Twitter does, it refuses a status over 140
 * characters and a user's duplicate status. OAuth signatures are not checked.
 */
final class ShareRoutes {
    private static final Pattern OAUTH_PARAMETER = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /** Request and access tokens given out: token to {secret, callback, verifier, user} or {secret, user}. */
    private final Map<String, Map<String, String>> tokens = new HashMap<>();
    private final BackendServer server;

    private ShareRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(final BackendServer server, HttpServer http) {
        server.route("share/acknowledge", request -> acknowledge(server, request));
        ShareRoutes twitter = new ShareRoutes(server);
        http.createContext("/twitter/", exchange -> {
            synchronized (server.data) {
                try {
                    twitter.twitter(exchange);
                } catch (RuntimeException e) {
                    refuse(exchange, 500, 131, "Internal error.");
                }
            }
        });
    }

    private static JsonObject acknowledge(BackendServer server, JsonObject request) {
        JsonObject account = server.account(request);
        if (account == null) {
            return BackendServer.error("ERR-001", "Log in to earn rewards for sharing.");
        }
        String type = BackendServer.text(request, "ShareFeatureType");
        String medium = BackendServer.text(request, "SocialMediaType");
        String itemId = BackendServer.text(request, "DealRewardPlaceId");
        boolean sharedBefore = false;
        for (JsonElement element : server.array("Shares")) {
            JsonObject share = element.getAsJsonObject();
            sharedBefore |= BackendServer.text(share, "LoginId").equals(BackendServer.text(account, "LoginId"))
                    && BackendServer.text(share, "ShareFeatureType").equals(type)
                    && BackendServer.text(share, "DealRewardPlaceId").equals(itemId)
                    && BackendServer.text(share, "SocialMediaType").equals(medium);
        }
        if (!server.data.has("Shares")) {
            server.data.add("Shares", new JsonArray());
        }
        JsonObject share = request.deepCopy();
        share.addProperty("LoginId", BackendServer.text(account, "LoginId"));
        server.data.getAsJsonArray("Shares").add(share);

        JsonObject answer = new JsonObject();
        answer.addProperty("InfoId", "1");
        JsonArray earned = new JsonArray();
        for (JsonElement element : server.array("ShareRewardRules")) {
            JsonObject rule = element.getAsJsonObject();
            if (sharedBefore || !BackendServer.text(rule, "ShareFeatureType").equals(type)
                    || !BackendServer.text(rule, "SocialMediaType").equals(medium)) {
                continue;
            }
            int points = rule.get("RewardPoints").getAsInt();
            answer.addProperty("RewardPoints", points);
            account.addProperty("RewardPoints", String.valueOf(Integer.parseInt(BackendServer.text(account, "RewardPoints")) + points));
            JsonObject reward = server.find("Rewards", "RewardId", BackendServer.text(rule, "RewardId"));
            if (reward != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("RewardEarnedId", String.valueOf(9100 + server.array("Shares").size()));
                entry.addProperty("RewardId", BackendServer.text(reward, "RewardId"));
                entry.addProperty("RewardName", BackendServer.text(reward, "Title"));
                account.getAsJsonArray("EarnedRewards").add(entry);
                earned.add(entry);
            }
        }
        answer.add("EarnedRewards", earned);
        return answer;
    }

    // ---- the Twitter calls ----

    private void twitter(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/twitter/".length());
        Map<String, String> oauth = new HashMap<>();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        for (Matcher m = OAUTH_PARAMETER.matcher(authorization == null ? "" : authorization); m.find(); ) {
            oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
        }
        Map<String, String> form = form(exchange, BackendServer.readAll(exchange.getRequestBody()));
        oauth.putAll(form);
        if (path.equals("oauth/authorize")) {
            authorizationPage(exchange);
        } else if (server.find("TwitterApps", "ConsumerKey", String.valueOf(oauth.get("oauth_consumer_key"))) == null) {
            refuse(exchange, 401, 32, "Could not authenticate you.");
        } else if (path.equals("oauth/request_token")) {
            Map<String, String> token = new HashMap<>();
            token.put("callback", oauth.get("oauth_callback"));
            String id = give(token);
            send(exchange, 200, "oauth_token=" + id + "&oauth_token_secret=" + token.get("secret") + "&oauth_callback_confirmed=true");
        } else if (path.equals("oauth/access_token")) {
            Map<String, String> requestToken = tokens.remove(String.valueOf(oauth.get("oauth_token")));
            if (requestToken == null || !String.valueOf(oauth.get("oauth_verifier")).equals(requestToken.get("verifier"))) {
                refuse(exchange, 401, 89, "Invalid or expired token.");
                return;
            }
            // The token always goes to the first entry of TwitterUsers, with no sign-in. Twitter
            // instead grants it for the account that signed in on the authorization page.
            JsonObject user = server.array("TwitterUsers").get(0).getAsJsonObject();
            Map<String, String> token = new HashMap<>();
            token.put("user", BackendServer.text(user, "ScreenName"));
            String id = give(token);
            send(exchange, 200, "oauth_token=" + id + "&oauth_token_secret=" + token.get("secret")
                    + "&user_id=" + BackendServer.text(user, "UserId") + "&screen_name=" + token.get("user"));
        } else if (path.equals("1.1/statuses/update.json") || path.equals("1.1/statuses/update_with_media.json")) {
            Map<String, String> token = tokens.get(String.valueOf(oauth.get("oauth_token")));
            if (token == null || !token.containsKey("user")) {
                refuse(exchange, 401, 89, "Invalid or expired token.");
                return;
            }
            update(exchange, token.get("user"), form, path.endsWith("_with_media.json"));
        } else {
            refuse(exchange, 404, 34, "Sorry, that page does not exist.");
        }
    }

    /** The page where the user lets the app tweet: its links lead to the app's callback. */
    private void authorizationPage(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String id = query.startsWith("oauth_token=") ? query.substring("oauth_token=".length()) : "";
        Map<String, String> token = tokens.get(id);
        if (token == null || !token.containsKey("callback")) {
            send(exchange, 400, "<html><body>This page is no longer valid.</body></html>");
            return;
        }
        token.put("verifier", UUID.randomUUID().toString().substring(0, 8));
        String callback = token.get("callback") + (token.get("callback").contains("?") ? "&" : "?");
        send(exchange, 200, "<html><body><p>Authorize the app to use your account "
                + BackendServer.text(server.array("TwitterUsers").get(0).getAsJsonObject(), "ScreenName") + "?</p>"
                + "<a id=\"allow\" href=\"" + callback + "oauth_token=" + id + "&oauth_verifier=" + token.get("verifier") + "\">Authorize app</a> "
                + "<a id=\"deny\" href=\"" + callback + "denied=" + id + "\">Cancel</a></body></html>");
    }

    private void update(HttpExchange exchange, String user, Map<String, String> form, boolean withMedia) throws IOException {
        String text = String.valueOf(form.get("status"));
        // This counts every code point of the status, so a link counts at its full length here.
        // Twitter instead counts each URL at the fixed length of its t.co link, so a status with a
        // long link that Twitter would take can be refused here.
        if (text.codePointCount(0, text.length()) > 140) {
            refuse(exchange, 403, 186, "Status is over 140 characters.");
            return;
        }
        for (JsonElement element : server.array("Tweets")) {
            JsonObject tweet = element.getAsJsonObject();
            if (BackendServer.text(tweet, "ScreenName").equals(user) && BackendServer.text(tweet, "Text").equals(text)) {
                refuse(exchange, 403, 187, "Status is a duplicate.");
                return;
            }
        }
        if (!server.data.has("Tweets")) {
            server.data.add("Tweets", new JsonArray());
        }
        long id = 700000L + server.array("Tweets").size() + 1;
        JsonObject kept = new JsonObject();
        kept.addProperty("Id", id);
        kept.addProperty("ScreenName", user);
        kept.addProperty("Text", text);
        kept.addProperty("WithPicture", withMedia && form.containsKey("media[]"));
        server.data.getAsJsonArray("Tweets").add(kept);

        String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date());
        JsonObject author = new JsonObject();
        author.addProperty("id", Long.parseLong(BackendServer.text(server.find("TwitterUsers", "ScreenName", user), "UserId")));
        author.addProperty("screen_name", user);
        author.addProperty("created_at", createdAt);
        JsonObject status = new JsonObject();
        // The answer carries only these fields and, for the user, its id, screen_name and
        // created_at. Twitter's status object has many more, such as id_str and entities.
        status.addProperty("id", id);
        status.addProperty("text", text);
        status.addProperty("created_at", createdAt);
        status.add("user", author);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, status.toString());
    }

    /** The fields of a url-encoded or a multipart form (a file field's value is its bytes as text). */
    private static Map<String, String> form(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                int start = part.indexOf("\r\n\r\n");
                if (name.find() && start >= 0) {
                    String value = part.substring(start + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                    fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    fields.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
                }
            }
        }
        return fields;
    }

    /** Gives out a new token with a secret; the map keeps what it stands for. */
    private String give(Map<String, String> token) {
        String id = UUID.randomUUID().toString().replace("-", "");
        token.put("secret", UUID.randomUUID().toString().replace("-", ""));
        tokens.put(id, token);
        return id;
    }

    /** An error as Twitter words it, which twitter4j reads into its TwitterException. */
    private static void refuse(HttpExchange exchange, int status, int code, String message) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        BackendServer.send(exchange, status, exchange.getResponseHeaders().containsKey("Content-Type")
                ? exchange.getResponseHeaders().getFirst("Content-Type") : "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
