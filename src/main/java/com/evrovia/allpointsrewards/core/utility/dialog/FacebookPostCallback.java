/*
 * Completion callback for a Facebook WebDialog opened from a TweetTextProvider. A result with a
 * post_id shows a success toast and sends a share acknowledgement. A cancel is silent, and any
 * other error shows a failure toast.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.WebDialog;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.SocialShareManager;
import com.evrovia.circlekarizona.R;

final class FacebookPostCallback implements WebDialog.OnCompleteListener {
    final TweetTextProvider owner;

    FacebookPostCallback(TweetTextProvider paramShareDialog) {
        this.owner = paramShareDialog;
    }

    public final void onComplete(Bundle paramBundle, FacebookException paramException)
    {
        if (paramException == null)
        {
            // No error but no post_id gives neither a toast nor an acknowledgement.
            if (paramBundle.getString("post_id") != null)
            {
                Toast.makeText(this.owner.context, this.owner.context.getString(R.string.fb_post_posted), Toast.LENGTH_LONG).show();
                SocialShareManager localSocialShareManager = new SocialShareManager(this.owner.context);
                // The acknowledgement takes its share type, id and extra from AppState, so those
                // have to be set before the dialog completes.
                localSocialShareManager.sendShareAcknowledgement("FaceBook", AppState.shareType, AppState.shareId, AppState.shareExtra);
            }
        }
        else if (!(paramException instanceof FacebookOperationCanceledException))
        {
            Toast.makeText(this.owner.context, this.owner.context.getString(R.string.fb_post_error), Toast.LENGTH_LONG).show();
        }
    }
}
