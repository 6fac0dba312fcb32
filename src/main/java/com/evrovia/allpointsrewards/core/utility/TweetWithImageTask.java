/*
 * Posts the text in owner.tweetInput on a background thread, uploading owner.imageFile with it
 * when that file is set, and reports the outcome in onPostExecute. postTweet returns the upload
 * result or the status's string form; otherwise it returns null, with errorMessage holding the
 * exception text. On success a toast and a share acknowledgement follow. On an over-length error
 * the text is resent through ImageTweetTask and owner.postTweetWithImage, and other errors show
 * toasts. postTweet deletes and clears owner.imageFile whenever one was set.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.twitter.auth.TwitterTokenStore;
import com.evrovia.allpointsrewards.core.social.twitter.TwitterConstants;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;

/**
 * AsyncTask that posts the tweet text, uploading the image file along with it when one is present.
 */
final class TweetWithImageTask extends AsyncTask {

    /**
     * Written by postTweet on the background thread and read by onPostExecute, which picks its
     * reaction by matching the message text.
     */
    String errorMessage;

    final SocialShareManager owner;

    private TweetWithImageTask(SocialShareManager owner) {
        this.owner = owner;
    }

    TweetWithImageTask(SocialShareManager owner, byte unused) {
        this(owner);
    }

    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The task takes no parameters: the text and image are read from the owner when it runs,
        // so execute() needs no arguments.
        return postTweet();
    }

    @Override
    protected final void onProgressUpdate(Object... values) {

    }

    @Override
    protected final void onPostExecute(Object result) {
        String message = (String) result;
        if (StringUtils.isNotBlank(message)) {
            Toast.makeText(owner.context, owner.context.getString(R.string.twitter_tweet_posted), Toast.LENGTH_SHORT).show();
            owner.sendShareAcknowledgement("Twitter",
                    AppState.shareType,
                    AppState.shareId,
                    AppState.shareExtra);
        } else if (StringUtils.isNotBlank(errorMessage)) {
            if (errorMessage.contains("Status is a duplicate")) {
                Toast.makeText(owner.context, owner.context.getString(R.string.twitter_tweet_duplicate), Toast.LENGTH_SHORT).show();
            } else if (errorMessage.contains("Status is over 140 characters.")) {
                // Text too long: the first 80 characters go out with the image, the rest is posted separately
                String tweetText = owner.tweetInput.getText().toString().trim();
                // The text is read again from tweetInput here rather than taken from the failed
                // attempt. Example: a 200-character text with an image URL sends characters 0 to
                // 79 through a new ImageTweetTask and characters 80 to 199 to postTweetWithImage.
                // A text of 80 characters or fewer, or one with no image URL, goes whole to
                // postTweetWithImage.
                if (owner.imageUrl != null && tweetText.length() > 80) {
                    String firstPartText;
                    firstPartText = tweetText.substring(0, 80);
                    // The split task downloads from owner.imageUrl itself. It therefore does not
                    // depend on owner.imageFile, which postTweet clears whenever one was set.
                    ImageTweetTask task = new ImageTweetTask(owner, (byte) 0);
                    task.execute(new String[]{firstPartText});
                    owner.postTweetWithImage(tweetText.substring(80, tweetText.length()));
                } else {
                    owner.postTweetWithImage(tweetText);
                }
            } else {
                Toast.makeText(owner.context, owner.context.getString(R.string.twitter_tweet_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the image file with a status to twitter
     *
     * @return The result from the new status response
     */
    private String postTweet() {
        String uploadedImage = null;

        TwitterTokenStore tokenManager = new TwitterTokenStore(owner.context);
        AccessToken accessToken = tokenManager.getAccessToken();

        Configuration configuration = new ConfigurationBuilder()
                .setOAuthConsumerKey(TwitterConstants.consumerKey)
                .setOAuthConsumerSecret(TwitterConstants.consumerSecret)
                .setOAuthAccessToken(accessToken.getToken())
                .setOAuthAccessTokenSecret(accessToken.getTokenSecret())
                .build();
        ImageUpload imageUpload = new ImageUploadFactory(configuration).getInstance();
        Twitter twitter = new TwitterFactory(configuration).getInstance();
        twitter4j.Status response = null;
        // With no image file, the text alone is posted as a status.
        if (owner.imageFile != null) {
            try {
                if (owner.imageFile.exists() || owner.imageFile.length() > 0) {
                    uploadedImage = imageUpload.upload(owner.imageFile, owner.tweetInput.getText().toString().trim());
                } else {
                    response = twitter.updateStatus(owner.tweetInput.getText().toString().trim());
                    Log.e("Twitter Response--->>>", String.valueOf(response));
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            } finally {
                // This runs whether the upload succeeded or threw. Each image file is therefore
                // used for one attempt only, and later retries go without it unless the owner sets
                // a new one.
                if (owner.imageFile != null) {
                    owner.imageFile.delete();
                    owner.imageFile = null;
                }
            }
        } else {
            try {
                response = twitter.updateStatus(owner.tweetInput.getText().toString().trim());
                Log.e("Twitter Response--->>>", String.valueOf(response));
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
        }
        // A non-blank upload result takes priority; otherwise the status string is returned, and
        // null tells onPostExecute to fall back on errorMessage.
        if (!StringUtils.isNotBlank(uploadedImage)) {
            if (response != null && StringUtils.isNotBlank(String.valueOf(response))) {
                return String.valueOf(response);
            } else {
                return null;
            }
        } else {
            return uploadedImage;
        }
    }
}
