/*
 * Wraps a private SharedPreferences file holding one Twitter access token and secret:
 * storeAccessToken writes both, getAccessToken rebuilds an AccessToken only when both are present,
 * and clear wipes the whole file.
 */
package com.evrovia.allpointsrewards.core.twitter.auth;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/**
 * Keeps the user's Twitter access token and secret in the shared preferences, where the tweet
 * tasks read them back.
 */
public final class TwitterTokenStore {
    private final SharedPreferences preferences;

    public TwitterTokenStore(Context context) {
        preferences = context.getSharedPreferences("twitter_shared_pref", Context.MODE_PRIVATE);
    }

    public final void storeAccessToken(AccessToken accessToken) {
        // apply() writes to disk in the background, but the in-memory values change at once, so a
        // following getAccessToken already sees them.
        preferences.edit()
                .putString("twitter_access_token", accessToken.getToken())
                .putString("twitter_access_token_secret", accessToken.getTokenSecret())
                .apply();
    }

    /**
     * Null until an authorization has stored a token, and again after clear().
     */
    public final AccessToken getAccessToken() {
        String token = preferences.getString("twitter_access_token", null);
        String tokenSecret = preferences.getString("twitter_access_token_secret", null);
        if (token != null && tokenSecret != null) {
            return new AccessToken(token, tokenSecret);
        }
        return null;
    }

    public final void clear() {
        // Removes every key in this preferences file, not just the two token entries.
        preferences.edit().clear().apply();
    }
}
