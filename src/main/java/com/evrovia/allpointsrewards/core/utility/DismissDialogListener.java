/*
 * Closes the owning SocialShareManager's tweetDialog on click; the field is read at click time, so
 * showTweetDialog must have created the dialog first.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    final SocialShareManager owner;

    DismissDialogListener(final SocialShareManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        owner.tweetDialog.dismiss();
    }
}
