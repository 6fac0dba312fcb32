/*
 * Builds the Facebook share text from the share screen's fields, hides the keyboard, and starts
 * ShareImageTask to fetch the picture and post it.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShareSubmitClickListener
        implements android.view.View.OnClickListener {
    final FacebookShareActivity activity;

    ShareSubmitClickListener(FacebookShareActivity facebookshareactivity) {
        activity = facebookshareactivity;
    }

    @Override
    public final void onClick(View view) {
        // The comment, name, description and caption are joined with newlines. For example, "Nice"
        // and "Store" give "Nice\nStore\n..." as the text. This must be set before the task
        // starts, because onPostExecute reads shareLink.
        activity.shareLink = activity.commentBox.getText() + "\n" + activity.shareName + "\n" + activity.buildShareDescription() + "\n" + activity.caption;

        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.commentBox
                .getWindowToken(), 0);
        // From API 11, execute() runs tasks one at a time. THREAD_POOL_EXECUTOR lets this task run
        // alongside other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            (new ShareImageTask(activity, (byte) 0)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            (new ShareImageTask(activity, (byte) 0)).execute(new Void[0]);
    }
}
