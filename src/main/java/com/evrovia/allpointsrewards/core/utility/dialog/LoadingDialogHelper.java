/*
 * Keeps a single app-wide spinner dialog through a lazily created singleton. getInstance records
 * the context that the next show will use. show opens the spinner only when none is up, and
 * dismiss closes it and forgets both the dialog and the context.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialogHelper {

    @SuppressLint("StaticFieldLeak")
    private static LoadingDialogHelper instance;
    public static ProgressDialog progressDialog;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private boolean showing = false;

    private LoadingDialogHelper() {

    }

    public static synchronized LoadingDialogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialogHelper();
        }
        // Overwritten on every call, even when the instance already exists, so the latest caller's
        // context is the one show uses.
        LoadingDialogHelper.context = context;

        return instance;
    }

    /************************************************************************************/
    /* Show */
    /************************************************************************************/

    public final void show(String text) {
        try {
            // Both guards must pass, so a second show while the spinner is up is ignored and its
            // text is not applied. A visible progressDialog also blocks a new one even when
            // showing is false.
            if (!showing && (progressDialog == null || !progressDialog.isShowing())) {
                showing = true;

                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(text);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************/
    /* Dismiss */
    /************************************************************************************/
    public final void dismiss() {
        try {
            if (showing) {
                showing = false;

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                // After dismiss, getInstance must be called again with a context before the next
                // show.
                context = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
