/*
 * Forwards a tap on the retry dialog's positive button to the helper's listener as 0, whatever
 * index Android supplies.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

    final AlertDialogHelper helper;

    OkClickListener(AlertDialogHelper alertDialogHelper) {
        helper = alertDialogHelper;
    }

    public final void onClick(DialogInterface dialog, int which) {
        helper.listener.onDialogButtonClicked(0);
    }

}
