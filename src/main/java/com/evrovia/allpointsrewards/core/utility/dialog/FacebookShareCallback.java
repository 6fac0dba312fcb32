package com.evrovia.allpointsrewards.core.utility.dialog;

import android.util.Log;
import android.widget.Toast;

import com.evrovia.circlekarizona.R;

/**
 * A toast appears only when the result's post id is non-null. Cancel is only logged, and errors are ignored.
 */
final class FacebookShareCallback implements com.facebook.FacebookCallback<com.facebook.share.Sharer.Result> {

    final TweetTextProvider provider;

    FacebookShareCallback(TweetTextProvider tweetTextProvider) {
        provider = tweetTextProvider;

    }

    @Override
    public final void onSuccess(com.facebook.share.Sharer.Result result) {
        Log.d("HelloFacebook", "Success!");
        // A null result or a null post id gives no toast, although "Success!" is logged first.
        if (result != null && result.getPostId() != null) {
            Toast.makeText(provider.context, provider.context.getString(R.string.fb_post_posted),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void onCancel() {
        Log.d("HelloFacebook", "Canceled");

    }

    @Override
    public final void onError(com.facebook.FacebookException error) {
    }
}
