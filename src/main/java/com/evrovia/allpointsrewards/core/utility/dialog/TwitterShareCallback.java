/*
 * Result callback on the Twitter share path. Success opens the tweet dialog for the owner's image
 * URL, and failure goes to a file.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import com.evrovia.allpointsrewards.core.social.twitter.StringCallback;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.SocialShareManager;

final class TwitterShareCallback implements StringCallback {
    final TweetTextProvider owner;
    final SocialShareManager shareHelper;

    TwitterShareCallback(TweetTextProvider paramShareDialog, SocialShareManager paramSocialShareManager)
    {
        this.owner = paramShareDialog;
        this.shareHelper = paramSocialShareManager;
    }

    public final void onSuccess(String screenName)
    {
        // The dialog gets the owner's imageUrl as it stands when the callback fires.
        this.shareHelper.showTweetDialog(this.owner.imageUrl);
    }

    public final void onError(String message)
    {
        // Failures only go to AllPointsUtils.writeToSdcardFile under "twitter.txt"; the user is shown
        // nothing.
        AllPointsUtils.writeToSdcardFile("twitter.txt", message);
    }
}
