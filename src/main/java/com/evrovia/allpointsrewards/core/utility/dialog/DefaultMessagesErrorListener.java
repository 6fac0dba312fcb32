/*
 * Volley error callback for the default-messages request. It drops the error, so nothing on the
 * owning TweetTextProvider changes.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DefaultMessagesErrorListener implements Response.ErrorListener {
    final TweetTextProvider owner;

    DefaultMessagesErrorListener(TweetTextProvider paramShareDialog) {
        this.owner = paramShareDialog;
    }

    public final void onErrorResponse(VolleyError paramVolleyError)
    {
    }
}
