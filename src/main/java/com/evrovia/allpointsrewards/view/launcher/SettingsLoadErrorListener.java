package com.evrovia.allpointsrewards.view.launcher;

/**
 * After a failed settings load only the sidebar is shown; no error dialog appears.
 */
final class SettingsLoadErrorListener implements com.android.volley.Response.ErrorListener {
    final SettingsScreen screen;

    SettingsLoadErrorListener(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        this.screen.showSidebar();
    }
}
