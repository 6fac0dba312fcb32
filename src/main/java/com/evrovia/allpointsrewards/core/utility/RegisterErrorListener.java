package com.evrovia.allpointsrewards.core.utility;

import android.util.Log;

/**
 * Error listener for register device id responses
 */
final class RegisterErrorListener implements com.android.volley.Response.ErrorListener {
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        // Only logs. The VolleyError and its details are dropped.
        Log.d("Device Not Registered", "Not Registered");
    }
}
