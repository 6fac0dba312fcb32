package com.evrovia.allpointsrewards.core.utility.dialog;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.login.w;

/**
 * On success, passes result.a to AccessToken.a, then starts sharing. Cancel and error are only
 * logged.
 */
final class FacebookLoginCallback
        implements com.facebook.o<w> {
    final TweetTextProvider provider;

    FacebookLoginCallback(TweetTextProvider tweetTextProvider) {
        provider = tweetTextProvider;
    }

    @Override
    public final void a(w result) {
        Log.d("FB LoginResult", result.a.g);
        AccessToken.a(result.a);

        // Runs after AccessToken.a(result.a), so sharing starts only once that call has returned.
        provider.shareViaFacebookDialog();
    }

    @Override
    public final void a() {
        Log.d("FB LoginResult", "Cancelled");
    }

    @Override
    public final void onError(com.facebook.r error) {
        Log.d("FB LoginResult", error != null ? error.getMessage() : "onerror");
    }
}
