/*
 * Handles the positive button of the product rating dialog by calling saveUserRating, which copies
 * the dialog bar's rating into the detail screen's state.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

/**
 * OK of the product rating dialog: the screen takes the rating shown on the bar.
 */
final class ProductRatingSaveListener implements DialogInterface.OnClickListener {
    final ProductDetailScreen screen;

    ProductRatingSaveListener(ProductDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.saveUserRating();
    }
}
