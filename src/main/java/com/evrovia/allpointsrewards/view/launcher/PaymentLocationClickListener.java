/*
 * Forwards the option picked from a dialog list on PlacesDetailScreen to openPaymentLocation,
 * after closing the dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

/**
 * Listener for handling option click
 */
final class PaymentLocationClickListener implements DialogInterface.OnClickListener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    PaymentLocationClickListener(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first, so openPaymentLocation runs with the dialog already closed and receives
        // the raw option index.
        dialog.dismiss();
        detailScreen.openPaymentLocation(which);
    }
}
