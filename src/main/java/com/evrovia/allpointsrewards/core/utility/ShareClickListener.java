/*
 * On a click, starts a TweetWithImageTask with no URL arguments, on AsyncTask's thread-pool
 * executor from Honeycomb on and through plain execute on older releases. It then dismisses the
 * owner's tweet dialog at once, without waiting for the task.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import java.net.URL;

final class ShareClickListener implements View.OnClickListener {

    final SocialShareManager owner;

    ShareClickListener(final SocialShareManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new TweetWithImageTask(owner, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
        } else {
            new TweetWithImageTask(owner, (byte) 0).execute(new URL[0]);
        }
        owner.tweetDialog.dismiss();
    }
}
