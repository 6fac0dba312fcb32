package com.evrovia.allpointsrewards.view.launcher;

final class MySettingsDetailErrorListener implements com.android.volley.y {
    final MySettingScreen screen;

    MySettingsDetailErrorListener(MySettingScreen parent) {
        this.screen = parent;
    }

    /**
     * A failure only hides progress; no message is shown.
     */
    @Override
    public final void onErrorResponse(com.android.volley.ae error) {
        this.screen.hideProgress();
    }
}
