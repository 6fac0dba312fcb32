/*
 * Settings-screen handler for the default-messages response: progress is dismissed first, then a
 * non-null response goes to onDefaultMessagesLoaded and a null one shows an info-not-available
 * dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.circlekarizona.R;

final class DefaultMessagesListener3 implements com.android.volley.Response.Listener {
    final SettingsScreen screen;

    DefaultMessagesListener3(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public final void onResponse(Object o) {
        DefaultMessagesResponse response = (DefaultMessagesResponse) o;
        this.screen.hideProgress();
        if (response != null) {
            this.screen.onDefaultMessagesLoaded(response);
        } else {
            this.screen.showOkDialog(this.screen.activityContext.getString(R.string.infoNotAvailableText));
        }
    }
}
