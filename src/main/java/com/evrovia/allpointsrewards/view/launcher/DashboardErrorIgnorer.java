package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Ignores errors from a dashboard request. */
final class DashboardErrorIgnorer implements Response.ErrorListener {

    private final MyDashboardScreen screen;

    DashboardErrorIgnorer(MyDashboardScreen screen) {
        this.screen = screen;
    }

    /**
     * A failed dashboard request changes nothing on the screen, and no message is shown.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored.
    }
}
