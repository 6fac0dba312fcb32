/*
 * Shows the receipt barcode image loaded through Volley's ImageLoader and hides the receipt
 * screen's progress bar when loading ends.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

import com.android.volley.VolleyError;

final class ReceiptBarcodeImageListener
        implements com.android.volley.toolbox.ImageLoader.ImageListener {
    final InStoreReceiptScreen screen;

    ReceiptBarcodeImageListener(InStoreReceiptScreen instorereceiptscreen) {
        screen = instorereceiptscreen;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        // On failure the spinner is hidden and receiptImage is left as it was.
        screen.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean flag) {
        screen.progressBar.setVisibility(View.GONE);
        // The immediate flag is not checked. An immediate callback for an uncached image carries a
        // null bitmap, which clears the view until the real bitmap arrives.
        screen.receiptImage.setImageBitmap(response.getBitmap());
    }
}
