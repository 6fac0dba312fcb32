package com.evrovia.allpointsrewards.view.launcher;

/**
 * After a failed settings load the list replaces the progress view; no error dialog appears.
 */
final class SettingsLoadErrorListener implements com.android.volley.Response.ErrorListener {
    final SettingsScreen screen;

    SettingsLoadErrorListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.screen.hideProgress();
    }
}
