package com.evrovia.ble;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Base for commands. Subclasses work in onExecute and set result and proceeds, which buildResponse
 * merges into a copy of the params.
 */
class BaseCommand {
    // region Class Variables
    // Base API
    protected BteApi host;

    // Calling preferences
    protected EnvConfig config;
    protected Context context;

    // Param and result contents
    protected JSONObject params;
    protected JSONObject details;
    protected JSONObject proceeds;
    protected JSONObject response;

    // Readers for easy data access
    protected JsonObjectReader paramsReader;
    protected JsonObjectReader detailsReader;

    // Result items
    protected JSONObject result;
    protected boolean resultSent;

    // Any extra data sent to additional routines during command execution
    protected Object payload;

    // endregion

    // region Constructors

    public BaseCommand(BteApi host, EnvConfig config, Context context, JSONObject params) {
        // Remember how we got here
        this.host = host;
        this.config = config;
        this.context = context;

        // Parse the command and params
        this.payload = null;
        this.params = params;
        paramsReader = new JsonObjectReader(params);

        try {
            // Missing or non-object details become an empty object, so detailsReader always wraps
            // a JSONObject.
            details = params.getJSONObject("details");
        } catch (Exception e) {
            details = new JSONObject();
        }
        detailsReader = new JsonObjectReader(details);

        // Make a clone of the params, we return those originals for other useful info
        try {
            // Round-tripping through text gives a separate copy, so writes to response leave
            // params unchanged. Params that fail to copy start an empty response.
            response = new JSONObject(params.toString());
        } catch (Exception e) {
            response = new JSONObject();
        }
        // Set default result code
        result = ResultCode.RC_SUCCESS.toJson(null);

        // Create proceeds JSONObject
        proceeds = new JSONObject();
    }

    /**
     * Routine executes the command after instantiation
     */
    public void onExecute() {}

    // endregion

    // region Class Methods

    /**
     * Return the response we want to send out to the client
     */
    public final JSONObject buildResponse() {
        // Only the first call merges result, message and proceeds. Later calls return the same
        // object, even if the result has changed since.
        if (!resultSent) {
            JsonObjectReader reader = new JsonObjectReader(result);
            int result = reader.getInt("result");
            String message = reader.getString("message");
            try {
                response.put("result", result);
                response.put("message", message);
                response.put("proceeds", proceeds);
            } catch (Exception e) {
                e.printStackTrace();
            }
            resultSent = true;
        }
        return response;
    }

    /**
     * Updates the result code using predefined ResultCodes and no message
     * @param resultCode Code we want to send
     */
    protected final void setResult(ResultCode resultCode) {
        result = resultCode.toJson(null);
    }

    /**
     * Updates the result code using predefined ResultCodes and custom message
     * @param resultCode Code we want to send
     * @param message Message we want to send
     */
    protected final void setResultMessage(ResultCode resultCode, String message) {
        result = resultCode.toJson(message);
    }

    /**
     * Sends a result along with an exception's response and message
     * @param e Exception containing error data
     */
    protected final void setErrorResult(Exception e) {
        result = ResultCode.fromException(e);
    }

    /**
     * Returns the Session instance for this context
     * @return Session instance
     */
    protected final Session getPreferences() {
        return Session.getInstance(context);
    }

    /**
     * Routine opens the default browser to a url
     * @param url Url we want to open
     */
    protected final void openUrl(String url) {
        try {
            if (url != null && !url.isEmpty()) {
                // Fix url
                if (!url.contains("//"))
                    url = "http://" + url;
                Uri urlParsed = Uri.parse(url);

                // Describe the intent
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, urlParsed);

                // Set the flags for the sending intent
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK above lets a non-Activity context start the browser. CLEAR_TASK,
                // EXCLUDE_FROM_RECENTS and NO_HISTORY keep it out of task history.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // Set the proper categories
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(browserIntent);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    // endregion

}
