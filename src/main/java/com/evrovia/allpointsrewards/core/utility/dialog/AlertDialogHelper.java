package com.evrovia.allpointsrewards.core.utility.dialog;

import android.content.Context;
import android.support.v7.app.y;
import android.support.v7.app.z;
import android.text.TextUtils;

import com.evrovia.circlekarizona.R;

/**
 * Holds one dialog at a time. Each show call replaces the stored reference, so dismiss and
 * isShowing act only on the most recently shown dialog.
 */
public final class AlertDialogHelper {

    protected DialogListener listener;
    private Context context;
    private y dialog = null;

    public AlertDialogHelper(DialogListener listener, Context context) {
        this.context = context;
        this.listener = listener;
    }

    /************************************************************************************/
    /* Show Confirm Dialog */
    /************************************************************************************/

    public final void showConfirmDialog(String title, String message,
                                        String positiveButtonString, String negativeButtonString) {
        // Any exception while building or showing is printed and swallowed, so the caller cannot
        // tell whether the dialog appeared.
        try {
            z adb = new z(context);

            adb.a.c = R.mipmap.ic_launcher;

            // The first button reports 0 to the listener and the second reports 1.
            adb.a(title)
                    .b(message)
                    .a(positiveButtonString, new PositiveClickListener(this))
                    .b(negativeButtonString, new NegativeClickListener(this));

            dialog = adb.a();
            dialog.show();
            // With cancel off, back and outside taps do not close the dialog, so only its buttons
            // can.
            dialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************/
    /* isShowing */
    /************************************************************************************/

    public final boolean isShowing() {

        // False before any show call and after dismiss.
        return dialog != null && dialog.isShowing();
    }

    /************************************************************************************/
    /* showRetryDialog */
    /************************************************************************************/

    public final void showRetryDialog(String title, String msg, String okBtnText, String retryBtnText) {

        try {
            // No icon is set here, unlike in the confirm dialog.
            z b = new z(context)
                    .b(msg)
                    .a(okBtnText, new OkClickListener(this))
                    .b(retryBtnText, new SecondaryNegativeClickListener(this));

            dialog = b.a();

            // A null or empty title leaves the dialog without one.
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /************************************************************************************/
    /* showOkDialog */
    /************************************************************************************/

    public final void showOkDialog(String message, String okBtn) {

        try {
            z b = new z(context)
                    .b(message)
                    .a(okBtn, new SingleButtonClickListener(this));

            dialog = b.a();
            dialog.show();
            dialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************/
    /* Dismiss */
    /************************************************************************************/

    public final void dismiss() {

        // Does nothing if no dialog was ever shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
