/*
 * Handles a successful default-messages response for a TweetTextProvider. It closes the loading
 * dialog, stores the message list on the owner, caches the content files, and copies named entries
 * into the owner's share fields and into the shared ServiceConfig.appName.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;

final class DefaultMessagesListener implements Response.Listener {
    final TweetTextProvider owner;

    DefaultMessagesListener(TweetTextProvider paramShareDialog) {
        this.owner = paramShareDialog;
    }

    public final void onResponse(Object response)
    {
        // The cast sits outside the try, so a response of another type throws out of onResponse
        // instead of being logged.
        DefaultMessagesResponse localDefaultMessagesResponse = (DefaultMessagesResponse) response;
        try {
            // Dismissed first, so the dialog closes even when the response is null or carries no
            // messages.
            this.owner.dismissLoadingDialog();
            if (localDefaultMessagesResponse != null)
            {
                // The list is stored even when it is empty; only a non-empty list goes on to be
                // cached and read.
                this.owner.defaultMessages = localDefaultMessagesResponse.getDefaultMessages();
                if ((this.owner.defaultMessages != null) && (!this.owner.defaultMessages.isEmpty()))
                {
                    AllPointsUtils.cacheContentFiles(this.owner.context, localDefaultMessagesResponse.getAboutUs(), localDefaultMessagesResponse.getDefaultMessages());
                    this.owner.androidAppDownloadUrl = MessageLookup.findMessage(this.owner.defaultMessages, "AndroidAppDownloadURL");
                    this.owner.appDownloadUrl = MessageLookup.findMessage(this.owner.defaultMessages, "App_Download_URL");
                    this.owner.getTheAppMessage = MessageLookup.findMessage(this.owner.defaultMessages, "GetTheAppMessage");
                    // websiteUrl is static, so this value is shared by every TweetTextProvider.
                    TweetTextProvider.websiteUrl = MessageLookup.findMessage(this.owner.defaultMessages, "WebSiteURL");
                    this.owner.retailerName = MessageLookup.findMessage(this.owner.defaultMessages, "RetailerPublicName");
                    ServiceConfig.appName = MessageLookup.findMessage(this.owner.defaultMessages, "AppName");
                    // Has to follow the appName assignment above; an AppName of "X" gives "via X".
                    this.owner.viaText = ("via " + ServiceConfig.appName);
                }
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
