// Stand-in for com.facebook.share.ShareApi (Facebook Android SDK): shares content as the logged-in
// user without a dialog. As in the SDK, the current AccessToken must hold "publish_actions", else
// the callback hears onError at once; otherwise it hears onSuccess with a post id made here, on
// the main thread. Nothing leaves the machine.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public final class ShareApi {
    private ShareApi() {
    }

    /**
     * shareContent is never read, so any content succeeds; the SDK checks it first and answers
     * onError when it is invalid.
     */
    public static void share(ShareContent shareContent, final FacebookCallback<Sharer.Result> callback) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || !token.getPermissions().contains("publish_actions")) {
            if (callback != null) {
                callback.onError(new FacebookException("Insufficient permissions for sharing content via Api."));
            }
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new Sharer.Result(
                            token.getUserId() + "_" + UUID.randomUUID().toString().replace("-", "")));
                }
            }
        });
    }
}
