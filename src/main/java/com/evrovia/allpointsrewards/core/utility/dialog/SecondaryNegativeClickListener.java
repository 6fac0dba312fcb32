/*
 * Forwards a tap on the retry dialog's negative, retry-labelled button to the helper's listener as
 * 1, ignoring Android's own index.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.content.DialogInterface;

final class SecondaryNegativeClickListener implements DialogInterface.OnClickListener {

    final AlertDialogHelper helper;

    SecondaryNegativeClickListener(AlertDialogHelper alertDialogHelper) {
        helper = alertDialogHelper;
    }

    public final void onClick(DialogInterface dialog, int which) {
        helper.listener.onDialogButtonClicked(1);
    }

}
