/*
 * On a failed pump-activation request, only the pump screen's progress dialog is dismissed and no
 * error is shown.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class NpcActivatePumpErrorListener implements com.android.volley.Response.ErrorListener {
    final NPCFuelPumpScreen screen;

    NpcActivatePumpErrorListener(NPCFuelPumpScreen parent) {
        this.screen = parent;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.screen.dismissProgress();
    }
}
