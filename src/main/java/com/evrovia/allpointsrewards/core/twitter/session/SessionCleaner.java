/*
 * Drives the OAuth flow across threads: authorize fetches a request token on a new thread and
 * posts to the main-thread handler to show a WebView dialog. The WebView catches the callback
 * redirect, and fetchAccessToken exchanges the verifier on another thread. Every outcome reaches
 * the callback through the handler. requestToken and callback are fields shared between these
 * steps, and only the three-argument constructor sets the twitter client they use.
 */
package com.evrovia.allpointsrewards.core.twitter.session;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovia.allpointsrewards.core.social.twitter.StringCallback;
import com.evrovia.allpointsrewards.core.twitter.auth.TwitterTokenStore;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The user's Twitter session. Built with the consumer key and secret it authorizes the app
 * (request token, the user's approval in a web dialog, access token) and stores the token in
 * TwitterTokenStore. Built with a context alone it only clears that session, as log-out does.
 */
public final class SessionCleaner {
    /**
     * Twitter sends the web dialog here once the user has answered; the dialog never loads it.
     */
    private static final String CALLBACK_URL = "twitter-oauth://callback";
    private final Context context;
    private final TwitterTokenStore tokenStore;
    /**
     * Bound to the main looper, so the dialog and every callback run on the UI thread whichever
     * thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Twitter twitter;
    /**
     * Written by the authorize thread and read later by the access-token thread; the verifier must
     * come from the same authorize run.
     */
    private RequestToken requestToken;
    /**
     * Read only inside main-thread posts; when null, success and error results are dropped.
     */
    private StringCallback callback;

    public SessionCleaner(Context context) {
        this.context = context;
        this.tokenStore = new TwitterTokenStore(context);
    }

    public SessionCleaner(Context context, String consumerKey, String consumerSecret) {
        this(context);
        this.twitter = new TwitterFactory(new ConfigurationBuilder()
                .setOAuthConsumerKey(consumerKey)
                .setOAuthConsumerSecret(consumerSecret)
                .build()).getInstance();
    }

    /**
     * Set after authorize() by the caller; the result is delivered later on the main thread, so the
     * callback is read only then.
     */
    public final void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    public final boolean isAuthorized() {
        return tokenStore.getAccessToken() != null;
    }

    /**
     * Asks Twitter for a request token off the main thread, then shows its authorization page.
     */
    public final void authorize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking network call, hence the worker thread; CALLBACK_URL is sent so
                    // that Twitter redirects there after the user answers.
                    requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dialog and WebView must be created on the main thread, so this step
                            // is posted to the handler.
                            showAuthorizationDialog(requestToken.getAuthorizationURL());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Appending "" turns a null exception message into the text "null", so onError
                    // never receives null.
                    deliverError(e.getMessage() + "");
                }
            }
        }).start();
    }

    /**
     * Forgets the stored access token, so the next share asks for authorization again.
     */
    public final void clear() {
        tokenStore.clear();
    }

    private void showAuthorizationDialog(String authorizationUrl) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the custom-scheme callback; any
                // other URL returns false and loads normally.
                if (url.startsWith(CALLBACK_URL)) {
                    // Dismissed before the verifier is read, so the dialog closes whether access
                    // was granted or denied.
                    dialog.dismiss();
                    // A denied request comes back with "denied" instead of an oauth_verifier.
                    String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                    if (verifier != null) {
                        fetchAccessToken(verifier);
                    } else {
                        deliverError("Twitter authorization denied");
                    }
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(authorizationUrl);
        dialog.setContentView(webView);
        dialog.show();
    }

    private void fetchAccessToken(final String verifier) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Needs the requestToken from the same authorize run; the verifier alone is
                    // not enough.
                    final AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    // Stored on the worker thread before onSuccess is posted, so isAuthorized
                    // already returns true when the callback runs.
                    tokenStore.storeAccessToken(accessToken);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // The screen name comes with the access token response, so no
                                // further request is needed.
                                callback.onSuccess(accessToken.getScreenName());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    deliverError(e.getMessage() + "");
                }
            }
        }).start();
    }

    private void deliverError(final String message) {
        // Called from worker threads and from the WebView client; posting keeps onError on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }
}
