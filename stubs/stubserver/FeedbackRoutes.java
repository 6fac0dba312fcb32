package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * The backend calls of feedback (part of the backend stand-in, see BackendServer): the questions
 * of a feedback form by its FeedbackFormType (Deal, Place, Reward, App, Product), with the
 * member's earlier answers on the entity checked, and the saving of the answers.
 */
final class FeedbackRoutes {
    private FeedbackRoutes() {
    }

    static void register(final BackendServer server) {
        server.route("feedback/form", request -> form(server, request));
        server.route("feedback/submit", request -> submit(server, request));
    }

    /** The form's questions; the options the member chose before on this entity are the defaults. */
    private static JsonObject form(BackendServer server, JsonObject request) {
        JsonObject form = server.find("FeedbackForms", "FormType", BackendServer.text(request, "FeedbackFormType"));
        if (form == null) {
            return BackendServer.error("ERR-001", "There is no feedback form of this kind.");
        }
        JsonObject given = given(server, BackendServer.text(request, "LoginId"), BackendServer.text(form, "FormType"),
                BackendServer.text(request, "EntityId"));
        JsonArray questions = new JsonArray();
        for (JsonElement element : form.getAsJsonArray("Questions")) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            JsonObject answer = given == null ? null : find(given.getAsJsonArray("Answers"), "QuestionId", BackendServer.text(question, "QuestionId"));
            if (answer != null) {
                List<String> chosen = Arrays.asList(BackendServer.text(answer, "OptionId").split(","));
                for (JsonElement option : question.getAsJsonArray("FeedbackQuestionOptions")) {
                    option.getAsJsonObject().addProperty("IsDefault", chosen.contains(BackendServer.text(option.getAsJsonObject(), "OptionId")));
                }
                question.addProperty("Comments", BackendServer.text(answer, "Comments"));
            }
            questions.add(question);
        }
        JsonObject answer = new JsonObject();
        answer.add("FeedbackQuestions", questions);
        return answer;
    }

    /**
     * Saves the answers of a member, once per entity. Each answer names a question of the form
     * and options of that question; at least one answer is needed.
     */
    private static JsonObject submit(BackendServer server, JsonObject request) {
        JsonObject form = server.find("FeedbackForms", "FormType", BackendServer.text(request, "FeedbackFormType"));
        if (form == null) {
            return BackendServer.error("ERR-001", "There is no feedback form of this kind.");
        }
        String formType = BackendServer.text(form, "FormType");
        String entityId = BackendServer.text(request, "Entity_Id");
        String loginId = BackendServer.text(request, "LoginId");
        JsonArray answers = request.has("FeedbackQuestionAnswers") ? request.getAsJsonArray("FeedbackQuestionAnswers") : new JsonArray();
        if (answers.size() == 0) {
            return BackendServer.error("400", "Please answer at least one question.");
        }
        for (JsonElement element : answers) {
            JsonObject answer = element.getAsJsonObject();
            JsonObject question = find(form.getAsJsonArray("Questions"), "QuestionId", BackendServer.text(answer, "QuestionId"));
            if (question == null) {
                return BackendServer.error("400", "The form has no question " + BackendServer.text(answer, "QuestionId") + ".");
            }
            for (String optionId : BackendServer.text(answer, "OptionId").split(",")) {
                if (find(question.getAsJsonArray("FeedbackQuestionOptions"), "OptionId", optionId) == null) {
                    return BackendServer.error("400", "Question " + BackendServer.text(question, "QuestionId") + " has no option " + optionId + ".");
                }
            }
        }
        if (!loginId.isEmpty() && given(server, loginId, formType, entityId) != null) {
            return BackendServer.error("409", "You have already given feedback on this.");
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("LoginId", loginId);
        saved.addProperty("DeviceId", BackendServer.text(request, "DeviceId"));
        saved.addProperty("FormType", formType);
        saved.addProperty("EntityId", entityId);
        saved.add("Answers", answers);
        if (!server.data.has("Feedback")) {
            server.data.add("Feedback", new JsonArray());
        }
        server.data.getAsJsonArray("Feedback").add(saved);
        JsonObject message = server.find("Messages", "Type", "Feedback_Submitted");
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", true);
        answer.addProperty("Message", message == null ? "Thank you." : BackendServer.text(message, "Message"));
        return answer;
    }

    /** The feedback a member saved on an entity of a form type, or null. */
    static JsonObject given(BackendServer server, String loginId, String formType, String entityId) {
        for (JsonElement element : server.array("Feedback")) {
            JsonObject saved = element.getAsJsonObject();
            if (!loginId.isEmpty() && loginId.equals(BackendServer.text(saved, "LoginId"))
                    && formType.equals(BackendServer.text(saved, "FormType")) && entityId.equals(BackendServer.text(saved, "EntityId"))) {
                return saved;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (BackendServer.text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
