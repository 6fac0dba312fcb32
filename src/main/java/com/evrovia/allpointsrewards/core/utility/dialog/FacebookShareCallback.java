package com.evrovia.allpointsrewards.core.utility.dialog;

import android.util.Log;
import android.widget.Toast;

import com.evrovia.circlekarizona.R;

/**
 * A toast appears only when result.a is non-null. Cancel is only logged, and errors are ignored.
 */
final class FacebookShareCallback implements com.facebook.o<com.facebook.share.p> {

    final TweetTextProvider provider;

    FacebookShareCallback(TweetTextProvider tweetTextProvider) {
        provider = tweetTextProvider;

    }

    @Override
    public final void a(com.facebook.share.p result) {
        Log.d("HelloFacebook", "Success!");
        // A null result or a null result.a gives no toast, although "Success!" is logged first.
        if (result != null && result.a != null) {
            Toast.makeText(provider.context, provider.context.getString(R.string.fb_post_posted),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void a() {
        Log.d("HelloFacebook", "Canceled");

    }

    @Override
    public final void onError(com.facebook.r error) {
    }
}
