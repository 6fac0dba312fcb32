package com.evrovia.allpointsrewards.view.launcher;

final class MySettingsNoOpErrorListener implements com.android.volley.y {
    final MySettingScreen screen;

    MySettingsNoOpErrorListener(MySettingScreen parent) {
        this.screen = parent;
    }

    /**
     * Failures are ignored.
     */
    @Override
    public final void onErrorResponse(com.android.volley.ae error) {
    }
}
