/*
 * Forwards a tap on the ok dialog's only button to the helper's listener as 0, ignoring the index
 * Android supplies.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.content.DialogInterface;

final class SingleButtonClickListener implements DialogInterface.OnClickListener {

    final AlertDialogHelper helper;

    SingleButtonClickListener(AlertDialogHelper alertDialogHelper) {
        helper = alertDialogHelper;
    }

    public final void onClick(DialogInterface dialog, int which) {
        helper.listener.onDialogButtonClicked(0);
    }

}
