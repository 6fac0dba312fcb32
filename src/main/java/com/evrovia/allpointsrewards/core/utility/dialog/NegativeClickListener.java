/*
 * Forwards a tap on the confirm dialog's negative button to the helper's listener as 1, ignoring
 * the index Android passes.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    final AlertDialogHelper helper;

    NegativeClickListener(AlertDialogHelper alertDialogHelper) {
        helper = alertDialogHelper;
    }

    public final void onClick(DialogInterface dialog, int which) {
        helper.listener.onDialogButtonClicked(1);
    }

}
