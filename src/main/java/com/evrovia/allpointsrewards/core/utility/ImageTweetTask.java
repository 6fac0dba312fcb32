/*
 * Posts a tweet built from a remote image on a background thread. postStatus downloads
 * owner.imageUrl through the SocialShareManager, then either uploads the file with the text in
 * params[0] or posts the text alone, and returns a non-blank string on success. onPostExecute then
 * shows a toast and sends a share acknowledgement, or turns the captured errorMessage into a
 * toast. Callers must execute the task with a String[].
 */
package com.evrovia.allpointsrewards.core.utility;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.twitter.auth.TwitterTokenStore;
import com.evrovia.allpointsrewards.core.social.twitter.TwitterConstants;
import com.evrovia.circlekarizona.R;

import java.io.File;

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
 * AsyncTask used to send a status update with image
 */
final class ImageTweetTask extends AsyncTask {

    final SocialShareManager owner;

    /**
     * Set on the background thread when posting throws and read in onPostExecute; AsyncTask makes
     * that write visible to the callback.
     */
    String errorMessage;

    private ImageTweetTask(SocialShareManager owner) {
        this.owner = owner;
    }

    ImageTweetTask(SocialShareManager owner, byte unused) {
        this(owner);
    }

    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final Object doInBackground(Object... params) {
        return postStatus((String[]) params);
    }

    @Override
    protected final void onProgressUpdate(Object... values) {

    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        // A non-blank result means an upload or a status post went through. The acknowledgement
        // reuses the share type, id and extra held in AppState.
        if (StringUtils.isNotBlank(response)) {
            Toast.makeText(owner.context, owner.context.getString(R.string.twitter_tweet_posted), Toast.LENGTH_SHORT).show();
            owner.sendShareAcknowledgement("Twitter",
                    AppState.shareType,
                    AppState.shareId,
                    AppState.shareExtra);
        } else if (StringUtils.isNotBlank(errorMessage)) {
            // A duplicate-status error gets its own toast, an over-length error shows nothing
            // here, and any other error message shows the generic error toast. With neither a
            // result nor a message, nothing is shown.
            if (errorMessage.contains("Status is a duplicate")) {
                Toast.makeText(owner.context, owner.context.getString(R.string.twitter_tweet_duplicate), Toast.LENGTH_SHORT).show();
            } else if (!errorMessage.contains("Status is over 140 characters.")) {
                Toast.makeText(owner.context, owner.context.getString(R.string.twitter_tweet_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Upload the image from ImageUrl and posts a status update
     * @param texts The text to post
     * @return The response from the new status post
     */
    private String postStatus(String... texts) {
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
        try {
            // When owner.imageUrl is null, nothing is posted, errorMessage stays unset and the
            // method returns null.
            if (owner.imageUrl != null) {
                String mediaPath = owner.downloadImageToFile(owner.imageUrl);
                // A null download path, or a file that fails the existence check, falls back to a
                // text-only status.
                if (mediaPath != null) {
                    File file = new File(mediaPath);
                    if (file.exists() || file.length() > 0) {
                        uploadedImage = imageUpload.upload(file, texts[0]);
                    } else {
                        response = twitter.updateStatus(texts[0]);
                        Log.e("Twitter Response--->>>", String.valueOf(response));
                    }
                } else {
                    response = twitter.updateStatus(texts[0]);
                    Log.e("Twitter Response--->>>", String.valueOf(response));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Storing the message lets onPostExecute pick a toast by matching its text.
            errorMessage = e.getMessage();
        }
        // The upload result wins when non-blank; otherwise the status's string form is returned,
        // and null signals failure to onPostExecute.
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
