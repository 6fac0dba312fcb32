/*
 * Error listener for PlaceManagerFragmentActivity's splash request. A failure only brings the
 * content back into view.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listener for handling splash API errors
 */
final class PlaceManagerErrorListener implements Response.ErrorListener {
    final PlaceManagerFragmentActivity activity;

    /**
     * Constructor
     *
     * @param activity
     */
    PlaceManagerErrorListener(PlaceManagerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A failed splash request only hides the progress. No message or retry follows from here.
        activity.showContent();
    }

}
