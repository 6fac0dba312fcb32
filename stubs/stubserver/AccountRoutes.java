package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend calls of the account (part of the backend stand-in, see BackendServer): log in.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("consumer/login", request -> login(server, request));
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
}
