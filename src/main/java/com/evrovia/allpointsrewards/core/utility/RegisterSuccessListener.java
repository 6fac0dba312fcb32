/*
 * Logs a debug line when device registration succeeds and ignores the response body.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.util.Log;

/**
 * Response listener for device registration responses.
 */
final class RegisterSuccessListener implements com.android.volley.Response.Listener {
    @Override
    public final void onResponse(Object response) {
        Log.d("Device Registered", "Registered");
    }
}
