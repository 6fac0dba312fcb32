// Stand-in for com.facebook.internal.WebDialog (Facebook Android SDK): the web dialog for an
// action such as "share". Nothing is loaded or shown: show() completes the dialog on the main
// thread, answering the OnCompleteListener with a post id made here ("post_id"), as a completed
// share answers. Nothing leaves the machine.
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

import java.util.UUID;

public class WebDialog extends Dialog {
    private final String action;
    private final OnCompleteListener onCompleteListener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    /**
     * The parameters are ignored here, where the SDK builds the dialog's page from them.
     */
    public WebDialog(Context context, String action, Bundle parameters, int theme,
                     OnCompleteListener listener) {
        super(context, theme);
        this.action = action;
        this.onCompleteListener = listener;
    }

    @Override
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                if ("share".equals(action) || "feed".equals(action)) {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    String user = token != null ? token.getUserId() : "0";
                    values.putString("post_id", user + "_" + UUID.randomUUID().toString().replace("-", ""));
                }
                if (onCompleteListener != null) {
                    // The error is always null here, so a listener's cancel and error paths never
                    // run; the SDK passes FacebookOperationCanceledException when the user closes
                    // the dialog.
                    onCompleteListener.onComplete(values, null);
                }
            }
        });
    }
}
