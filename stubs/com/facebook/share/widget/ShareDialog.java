// Stand-in for com.facebook.share.widget.ShareDialog (Facebook Android SDK). No dialog is shown
// and nothing leaves the machine: show() answers as the SDK's dialog does, as the activity result
// of the share request code, on the main thread, to the CallbackManager the callback was
// registered on, whose callback hears onSuccess with a post id made here. Link content can always
// be shown (the SDK falls back to its web dialog); photo content needs the Facebook app, which is
// not there.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

import java.util.UUID;

public final class ShareDialog {
    private CallbackManagerImpl callbackManager;

    /**
     * The activity is ignored; the SDK's dialog keeps it to start the share from.
     */
    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public final void registerCallback(CallbackManager callbackManager,
                                       final FacebookCallback<Sharer.Result> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
                        }
                        return true;
                    }
                });
    }

    /**
     * content is never read, so photo content, which canShow refuses, still answers RESULT_OK; the
     * SDK checks the content before sharing.
     */
    public void show(ShareContent content) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        final Intent result = new Intent().putExtra("post_id", (token != null ? token.getUserId() : "0")
                + "_" + UUID.randomUUID().toString().replace("-", ""));
        final CallbackManagerImpl target = callbackManager;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode(),
                            Activity.RESULT_OK, result);
                }
            }
        });
    }
}
