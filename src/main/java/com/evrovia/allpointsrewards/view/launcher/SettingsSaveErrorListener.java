package com.evrovia.allpointsrewards.view.launcher;

/**
 * After a failed save the list replaces the progress view; no message reaches the user.
 */
final class SettingsSaveErrorListener implements com.android.volley.Response.ErrorListener {
    final SettingsScreen screen;

    SettingsSaveErrorListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.screen.hideProgress();
    }
}
