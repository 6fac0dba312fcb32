/*
 * Fetches the GCM registration token on the IntentService worker thread. It then keeps the token
 * in two places: in memory in AppState.deviceToken and in the private "device_token_shared_pref"
 * preferences under DeviceToken.
 */
package com.evrovia.allpointsrewards.core.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;

public class RegistrationIntentService extends IntentService {

    private static final String[] topics = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on the network. If it throws, control jumps to the catch, and
            // neither AppState nor the preferences are updated.
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            Log.i("RegIntentService", "GCM Registration Token received");
            AllPointsUtils.getDeviceId(getBaseContext());

            Context context = getBaseContext();
            // The in-memory copy is set first, so readers in this process see the token at once.
            AppState.deviceToken = token;
            SharedPreferences.Editor preferenceEditor = context.getSharedPreferences(
                    "device_token_shared_pref",
                    Context.MODE_PRIVATE).edit();
            preferenceEditor.putString("DeviceToken", token);
            // apply() writes to disk asynchronously and does not report failure.
            preferenceEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
