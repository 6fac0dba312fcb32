package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles default messages for the claim screen. Every path shows the sidebar, and all of them end
 * by dismissing progress.
 */
final class ClaimItMessagesListener implements com.android.volley.z {
    final ClaimItScreen screen;

    ClaimItMessagesListener(ClaimItScreen claimItScreen) {
        this.screen = claimItScreen;
    }

    @Override
    public final void a(Object o) {
        DefaultMessagesResponse response = (DefaultMessagesResponse) o;
        if (response != null) {
            ArrayList<DefaultMessages> defaultMessages = response.getDefaultMessages();
            if (defaultMessages == null || defaultMessages.isEmpty()) {
                this.screen.showSidebar();
            } else {
                // Reads the "HTMLStyle" entry and then caches the about-us content and the
                // messages to files. This runs only for a non-empty list.
                this.screen.htmlStyle = MessageLookup.getMessage((List) defaultMessages, "HTMLStyle");
                this.screen.showSidebar();
                AllPointsUtils.cacheContentFiles(this.screen.activityContext, response.getAboutUs(), response.getDefaultMessages());
            }
        } else {
            this.screen.showSidebar();
        }
        // Runs for null, empty and filled responses alike.
        this.screen.dismissProgress();
    }
}
