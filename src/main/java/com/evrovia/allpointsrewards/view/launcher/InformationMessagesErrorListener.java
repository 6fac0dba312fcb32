/*
 * Handles Volley failures of the default-messages request by taking no action. The information
 * screen is not notified.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class InformationMessagesErrorListener implements Response.ErrorListener {
    final InformationScreen screen;

    InformationMessagesErrorListener(InformationScreen informationscreen) {
        super();
        screen = informationscreen;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
    }
}
