/*
 * Error listener for the fueling screen that ignores every failure of its request, showing nothing
 * and changing no state.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class NpcFuelingErrorListener implements com.android.volley.Response.ErrorListener {
    final NPCFuelingScreen screen;

    NpcFuelingErrorListener(NPCFuelingScreen parent) {
        this.screen = parent;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
