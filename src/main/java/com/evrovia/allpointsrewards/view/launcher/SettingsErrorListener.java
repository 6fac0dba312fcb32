/*
 * Error callback for a settings request that does nothing, leaving progress and screen state as
 * they were.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class SettingsErrorListener implements com.android.volley.Response.ErrorListener {
    final SettingsScreen screen;

    SettingsErrorListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
