/*
 * Drops failures of join-screen requests. onErrorResponse is empty, so no alert appears and the
 * screen's state stays as it was.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class JoinIgnoreErrorListener implements Response.ErrorListener {
    private final MyRewardsJoinScreen screen;

    JoinIgnoreErrorListener(MyRewardsJoinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored.
    }
}
