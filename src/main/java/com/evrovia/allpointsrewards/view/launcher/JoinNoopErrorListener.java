/*
 * Lets a failed join-screen request pass silently. Nothing is shown, no handler message is sent,
 * and the held screen is left untouched.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class JoinNoopErrorListener implements Response.ErrorListener {
    private final MyRewardsJoinScreen screen;

    JoinNoopErrorListener(MyRewardsJoinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Do nothing
    }
}
