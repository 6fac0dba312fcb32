/*
 * Posts a text-only tweet on a background thread. postText builds a twitter4j client from the
 * stored access token and the app's consumer credentials, posts params[0], and returns the
 * status's string form or null. onPostExecute only logs that result, so no toast or share
 * acknowledgement follows. Callers must execute the task with a String[].
 */
package com.evrovia.allpointsrewards.core.utility;

import android.os.AsyncTask;
import android.util.Log;

import com.evrovia.allpointsrewards.core.twitter.auth.TwitterTokenStore;
import com.evrovia.allpointsrewards.core.social.twitter.TwitterConstants;

import org.apache.commons.lang3.StringUtils;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * AsyncTask to send a text only status update
 */
final class TextTweetTask extends AsyncTask {

    final SocialShareManager owner;
    private TextTweetTask(SocialShareManager owner) {
        this.owner = owner;
    }

    TextTweetTask(SocialShareManager owner, byte unused) {
        this(owner);
    }

    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final Object doInBackground(Object... params) {
        return postText((String[]) params);
    }

    @Override
    protected final void onProgressUpdate(Object... values) {

    }

    @Override
    protected final void onPostExecute(Object result) {
        // A failed post logs the text "null", since String.valueOf turns a null result into that
        // word.
        Log.d("TweetSender", String.valueOf(result));
    }

    /**
     * Posts the status message
     * @param statuses the status to update
     * @return The result from a new status update
     */
    private String postText(String... statuses) {
        String response = null;

        TwitterTokenStore tokenManager = new TwitterTokenStore(owner.context);
        AccessToken accessToken = tokenManager.getAccessToken();

        // The consumer key and secret identify the app, while the stored token and secret act for
        // the signed-in user.
        Configuration configuration = new ConfigurationBuilder()
                .setOAuthConsumerKey(TwitterConstants.consumerKey)
                .setOAuthConsumerSecret(TwitterConstants.consumerSecret)
                .setOAuthAccessToken(accessToken.getToken())
                .setOAuthAccessTokenSecret(accessToken.getTokenSecret())
                .build();
        Twitter twitter = new TwitterFactory(configuration).getInstance();
        twitter4j.Status status = null;
        // Any failure is printed and swallowed, leaving status null so the method returns null.
        // Unlike the image tasks, this one keeps no error message.
        try {
            status = twitter.updateStatus(statuses[0]);
            Log.e("Twitter Response--->>>", status != null ? String.valueOf(status) : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status != null && StringUtils.isNotBlank(String.valueOf(status))) {
            response = String.valueOf(status);
        }
        return response;
    }
}
