/*
 * Forwards a click to the settings screen's my-reward handler. It passes the view given at
 * construction, not the view that was clicked.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class MySettingsMyRewardClickListener implements View.OnClickListener {
    final MySettingScreen screen;
    final View view;

    MySettingsMyRewardClickListener(MySettingScreen parent, View view) {
        this.screen = parent;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.screen.handleMyRewardOnClick(this.view);
    }
}
