package com.evrovia.ble;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

//
// An EventProcessor that verifies if user is logged in.
//
final class LoginRequiredProcessor extends BaseCommand {
    //
    // Constructor.
    //
    public LoginRequiredProcessor(BteApi api, EnvConfig config, Context context, JSONObject payload) {
        super(api, config, context, payload);

        //
        // Mark the result as sent.
        //
        resultSent = true;
    }

    //
    // Check to see if we are logged in.
    //
    @Override
    public final void onExecute() {
        Log.d("BTEAPI", "EventProcessor!");

        // A result is set only when the user is not logged in. A logged-in user gets no result
        // from this processor.
        if (!getPreferences().isLoggedIn()) {
            setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
            return;
        }

        //
        // Otherwise nothing to do.
        //
    }
}
