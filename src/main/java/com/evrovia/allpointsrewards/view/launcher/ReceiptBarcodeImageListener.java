package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.VolleyError;

final class ReceiptBarcodeImageListener
        implements com.android.volley.toolbox.r {
    final InStoreReceiptScreen screen;

    ReceiptBarcodeImageListener(InStoreReceiptScreen instorereceiptscreen) {
        screen = instorereceiptscreen;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        // The loading view is hidden on both error and success, so it never stays visible after
        // the request ends.
        screen.loadingView.setVisibility(8);
    }

    @Override
    public final void a(com.android.volley.toolbox.q q1, boolean flag) {
        screen.loadingView.setVisibility(8);
        screen.barcodeImage.setImageBitmap(q1.a);
    }
}
