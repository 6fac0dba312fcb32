package com.evrovia.allpointsrewards.view.launcher;

/**
 * After a failed messages request the list replaces the progress view; the error is dropped.
 */
final class SettingsMessagesErrorListener implements com.android.volley.Response.ErrorListener {
    final SettingsScreen screen;

    SettingsMessagesErrorListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.screen.hideProgress();
    }
}
