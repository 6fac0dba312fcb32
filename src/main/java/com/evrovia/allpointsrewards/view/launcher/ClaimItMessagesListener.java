/*
 * Receives the default-messages response for the claim screen, pulls the HTML style string from it
 * when messages are present, shows the claimed content and caches the content files.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles default messages for the claim screen. Every path shows the content, and all of them end
 * by dismissing progress.
 */
final class ClaimItMessagesListener implements com.android.volley.Response.Listener {
    final ClaimItScreen screen;

    ClaimItMessagesListener(ClaimItScreen claimItScreen) {
        this.screen = claimItScreen;
    }

    @Override
    public final void onResponse(Object o) {
        // The raw Listener type delivers an Object, hence the cast.
        DefaultMessagesResponse response = (DefaultMessagesResponse) o;
        if (response != null) {
            ArrayList<DefaultMessages> defaultMessages = response.getDefaultMessages();
            if (defaultMessages == null || defaultMessages.isEmpty()) {
                this.screen.showClaimedContent();
            } else {
                // The style is read before showClaimedContent runs, so content shown in this
                // branch can use it; the other branches leave htmlStyle untouched.
                this.screen.htmlStyle = MessageLookup.findMessage((List) defaultMessages, "HTMLStyle");
                this.screen.showClaimedContent();
                // Caching happens only when the message list is non-empty; a null response or an
                // empty list skips it.
                AllPointsUtils.cacheContentFiles(this.screen.activityContext, response.getAboutUs(), response.getDefaultMessages());
            }
        } else {
            this.screen.showClaimedContent();
        }
        this.screen.hideProgress();
    }
}
