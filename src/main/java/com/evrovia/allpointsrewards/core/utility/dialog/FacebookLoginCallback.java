package com.evrovia.allpointsrewards.core.utility.dialog;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * On success, makes the result's access token the current one, then starts sharing. Cancel and error are only
 * logged.
 */
final class FacebookLoginCallback
        implements FacebookCallback<LoginResult> {
    final TweetTextProvider provider;

    FacebookLoginCallback(TweetTextProvider tweetTextProvider) {
        provider = tweetTextProvider;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        Log.d("FB LoginResult", "Success");
        AccessToken.setCurrentAccessToken(result.getAccessToken());

        // Runs after setCurrentAccessToken, so sharing starts only once that call has returned.
        provider.shareViaFacebookDialog();
    }

    @Override
    public final void onCancel() {
        Log.d("FB LoginResult", "Cancelled");
    }

    @Override
    public final void onError(FacebookException error) {
        Log.d("FB LoginResult", error != null ? error.getMessage() : "onerror");
    }
}
