/*
 * Volley error callback for dashboard requests; on an error it takes no action, so the screen
 * keeps whatever it already shows.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DashboardErrorListener implements Response.ErrorListener {

    private final MyDashboardScreen screen;

    DashboardErrorListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
