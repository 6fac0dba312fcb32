/*
 * Wraps an Android Handler whose messages are handled by MessageHandlerCallback, which reads the
 * context, listener and dialog helper held here. initHandler must run before postDelayed,
 * cancelCallbacks or sendMessage, because until then the handler field is null.
 */
package com.evrovia.allpointsrewards.core.presenters;

import android.content.Context;
import android.os.Handler;

import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;

public final class HandlerHelper {

    private Handler handler;

    public Context context;
    public DialogListener helper;
    public AlertDialogHelper dialogHelper;

    public HandlerHelper(Context context) {
        this.context = context;
    }

    public HandlerHelper(Context context, AlertDialogHelper dialogHelper, DialogListener helper) {
        this.context = context;
        this.dialogHelper = dialogHelper;
        this.helper = helper;
    }

    public final void postDelayed(Runnable runnable)
    {
        // Uses a fixed delay of 5000 ms. cancelCallbacks removes the runnable only if it gets the
        // same instance.
        this.handler.postDelayed(runnable, 5000);
    }

    public final void cancelCallbacks(Runnable runnable)
    {
        this.handler.removeCallbacks(runnable);
    }

    public final void sendMessage(int what)
    {
        handler.sendEmptyMessage(what);
    }

    public final void initHandler() {

        // A Handler built without a Looper binds to the calling thread's looper, so this must run
        // on a thread that has one.
        handler = new Handler(new MessageHandlerCallback(this));
    }
}
