package com.evrovia.allpointsrewards.core.utility;

/**
 * Error listener that does nothing upon receiving an error response.
 */
final class NoOpErrorListener implements com.android.volley.Response.ErrorListener {
    /**
     * The error is discarded, and a failure produces no log or callback.
     */
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
