/*
 * Handles the default-messages reply for the settings screen. A present reply goes to
 * onDefaultMessagesLoaded, and a null one shows an info-not-available message.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.circlekarizona.R;

final class MySettingsMessagesResponseListener implements com.android.volley.Response.Listener {
    final MySettingScreen screen;

    MySettingsMessagesResponseListener(MySettingScreen parent) {
        this.screen = parent;
    }

    @Override
    public final void onResponse(Object obj) {
        DefaultMessagesResponse defaultMessagesResponse = (DefaultMessagesResponse) obj;
        // Progress is hidden before branching, so it is hidden on both paths.
        this.screen.hideProgress();
        if (defaultMessagesResponse != null) {
            this.screen.onDefaultMessagesLoaded(defaultMessagesResponse);
        } else {
            this.screen.showMessageDialog(this.screen.getString(R.string.infoNotAvailableText));
        }
    }
}
