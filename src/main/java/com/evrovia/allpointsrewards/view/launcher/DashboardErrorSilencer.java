/*
 * Swallows failures of a dashboard request. onErrorResponse has an empty body, so the screen shows
 * nothing and no state is changed.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DashboardErrorSilencer implements Response.ErrorListener {

    private final MyDashboardScreen screen;

    DashboardErrorSilencer(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored.
    }
}
