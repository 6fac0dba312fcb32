/*
 * Takes no action on a failed dashboard request. No message is shown, no state changes, and the
 * held screen is not touched.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DashboardErrorNoop implements Response.ErrorListener {

    private final MyDashboardScreen screen;

    DashboardErrorNoop(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No action.
    }
}
