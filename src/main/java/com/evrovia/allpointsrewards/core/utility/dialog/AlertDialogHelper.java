/*
 * Builds and shows one non-cancelable Android alert dialog at a time and reports button taps back
 * through a DialogListener as a fixed index. The index is 0 for the positive or single button and
 * 1 for the negative one. Each show method builds a new dialog and stores it in the dialog field,
 * replacing the reference to any earlier one. The click listener classes in this package read the
 * listener field at tap time to forward the index. isShowing, dismiss, show, refresh, reload and
 * reset all act on whichever dialog was stored last.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.evrovia.circlekarizona.R;

public final class AlertDialogHelper {

    /**
     * Read by the click listener classes in this package on each tap, which pass it 0 or 1 rather
     * than Android's own button index.
     */
    protected DialogListener listener;
    private Context context;
    /**
     * Holds the most recently built dialog; null before any show method runs and again after
     * reset.
     */
    private AlertDialog dialog = null;

    public AlertDialogHelper(DialogListener listener, Context context) {
        this.context = context;
        this.listener = listener;
    }

    /************************************************************************************/
    /* Show Confirm Dialog */
    /************************************************************************************/

    public final void showConfirmDialog(String title, String message,
                                        String positiveButtonString, String negativeButtonString) {
        // Any exception while building or showing is printed and swallowed, so the caller gets no
        // signal that no dialog appeared.
        try {
            AlertDialog.Builder adb = new AlertDialog.Builder(context);

            adb.setIcon(R.mipmap.ic_launcher);

            adb.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveButtonString, new PositiveClickListener(this))
                    .setNegativeButton(negativeButtonString, new NegativeClickListener(this));

            // The field is assigned before show, so if show throws, dialog still refers to the
            // new, unshown dialog and isShowing reports false.
            dialog = adb.create();
            dialog.show();
            // Applied after show, the dialog is still non-cancelable: back or an outside tap
            // cannot close it, only a button or dismiss.
            dialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************/
    /* isShowing */
    /************************************************************************************/

    public final boolean isShowing() {

        return dialog != null && dialog.isShowing();
    }

    /************************************************************************************/
    /* showRetryDialog */
    /************************************************************************************/

    public final void showRetryDialog(String title, String msg, String okBtnText, String retryBtnText) {

        try {
            // No icon is set here, unlike the confirm dialog; the retry text sits on the negative
            // button, so a retry tap reports 1 and ok reports 0.
            AlertDialog.Builder b = new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(okBtnText, new OkClickListener(this))
                    .setNegativeButton(retryBtnText, new SecondaryNegativeClickListener(this));

            dialog = b.create();

            // A null or empty title leaves the title unset instead of setting it to an empty
            // string.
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
            // A single-button dialog: its tap reports 0, and with cancel disabled that button or
            // dismiss is the only way to close it.
            AlertDialog.Builder b = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(okBtn, new SingleButtonClickListener(this));

            dialog = b.create();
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

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /************************************************************************************/
    /* Show, refresh, reload: show the held dialog again */
    /************************************************************************************/

    public final void show() {

        // Does nothing if no dialog was ever shown or the helper was reset.
        if (dialog != null) {
            dialog.show();
        }
    }

    public final void refresh() {
        show();
    }

    public final void reload() {
        show();
    }

    /************************************************************************************/
    /* Reset */
    /************************************************************************************/

    public final void reset() {

        // Closes the held dialog and forgets it, so show and isShowing act on nothing until the
        // next show call.
        dismiss();
        dialog = null;
    }

}
