package com.evrovia.allpointsrewards.view.launcher;

import android.util.Log;
import android.widget.Toast;

/**
 * Handles the result of the Facebook share. A cancel is only logged, and an error does nothing.
 */
final class FacebookShareCallback
        implements com.facebook.FacebookCallback {
    final FacebookShareActivity activity;

    FacebookShareCallback(FacebookShareActivity facebookshareactivity) {
        activity = facebookshareactivity;
    }

    @Override
    public final void onCancel() {
        Log.d("HelloFacebook", "Canceled");
    }

    @Override
    public final void onError(com.facebook.FacebookException facebookexception) {
    }

    @Override
    public final void onSuccess(Object obj) {
        obj = (com.facebook.share.Sharer.Result) obj;
        Log.d("HelloFacebook", "Success!");
        // The toast shows and the activity closes only when the result's post id is non-null.
        // Otherwise the screen stays open.
        if (((com.facebook.share.Sharer.Result) (obj)).getPostId() != null) {
            Toast.makeText(activity.context, "Photo posted on Facebook", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
