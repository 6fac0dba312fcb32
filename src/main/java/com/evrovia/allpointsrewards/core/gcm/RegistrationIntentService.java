package com.evrovia.allpointsrewards.core.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.iid.a_2;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String[] topics = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    /**
     * Runs on the IntentService worker thread. Every exception is caught and printed, so a failure
     * leaves AppState.deviceToken and the saved preference as they were.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            a_2 instanceID = a_2.b(this);
            // The token lookup may not run on the main thread. This throw lands in the catch
            // below, so nothing is stored.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw new IOException("MAIN_THREAD");
            }
            // A cached token is reused unless the app version changed or it is older than a week
            String appVersion = a_2.c.a("appVersion");
            boolean isTokenStale;
            if (appVersion != null && appVersion.equals(a_2.g)) {
                String lastToken = a_2.c.a("lastToken");
                if (lastToken == null) {
                    isTokenStale = true;
                } else {
                    // The stored time is in seconds to match the division below. A non-numeric
                    // value makes parseLong throw, and the whole handler is abandoned.
                    long lastTokenTime = Long.parseLong(lastToken);
                    // 604800 s = 7 × 24 × 3600. For example, a token saved 604801 s ago counts as
                    // stale.
                    isTokenStale = System.currentTimeMillis() / 1000L - lastTokenTime > 604800L;
                }
            } else {
                isTokenStale = true;
            }
            String token;
            if (isTokenStale) {
                token = null;
            } else {
                token = a_2.c.a(instanceID.e, "YOUR_GCM_SENDER_ID", "GCM");
            }
            if (token == null) {
                Bundle extras = new Bundle();
                // The bundle was just created empty, so both checks pass and a non-null token is
                // always cached.
                boolean isCacheable = extras.getString("ttl") == null
                        && !"jwt".equals(extras.getString("type"));
                token = instanceID.a("YOUR_GCM_SENDER_ID", "GCM", extras);
                Log.w("InstanceID", "token received");
                if (token != null && isCacheable) {
                    a_2.c.a(instanceID.e, "YOUR_GCM_SENDER_ID", "GCM", token, a_2.g);
                }
            }
            Log.i("RegIntentService", "GCM Registration Token received");
            AllPointsUtils.updateDeviceInfo(getBaseContext());

            Context context = getBaseContext();
            // A null token is still published. SharedPreferences.putString with null removes the
            // key instead of storing a value.
            AppState.deviceToken = token;
            SharedPreferences.Editor preferenceEditor = context.getSharedPreferences(
                    "device_token_shared_pref",
                    Context.MODE_PRIVATE).edit();
            preferenceEditor.putString("DeviceToken", token);
            preferenceEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
