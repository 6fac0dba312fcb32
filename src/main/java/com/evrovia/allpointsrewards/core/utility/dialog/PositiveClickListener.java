/*
 * Forwards a tap on the confirm dialog's positive button to the helper's listener as 0, ignoring
 * the index Android passes.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final AlertDialogHelper helper;

    PositiveClickListener(AlertDialogHelper alertDialogHelper) {
        helper = alertDialogHelper;
    }

    public final void onClick(DialogInterface dialog, int which) {
        helper.listener.onDialogButtonClicked(0);
    }

}
