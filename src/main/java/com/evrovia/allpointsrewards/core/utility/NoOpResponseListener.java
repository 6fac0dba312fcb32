package com.evrovia.allpointsrewards.core.utility;

/**
 * Response listener that does nothing upon receiving a response.
 */
final class NoOpResponseListener implements com.android.volley.Response.Listener {
    /**
     * The response is discarded, and nothing runs on success.
     */
    @Override
    public final void onResponse(Object response) {

    }
}
