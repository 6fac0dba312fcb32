/*
 * Dialog button handler that remembers a list position; on a choice it closes the dialog and opens
 * the payment location for that position and the chosen button index.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

final class PlacesDialogClickListener implements DialogInterface.OnClickListener {

    private final MobilePayPlacesScreen screen;
    private final int position;

    PlacesDialogClickListener(MobilePayPlacesScreen screen, int position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.openPaymentLocation(position, which);
    }
}
