/*
 * Closes the receipt screen when the close control is tapped.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class ReceiptCloseClickListener
        implements android.view.View.OnClickListener {
    final InStoreReceiptScreen screen;

    ReceiptCloseClickListener(InStoreReceiptScreen instorereceiptscreen) {
        screen = instorereceiptscreen;
    }

    @Override
    public final void onClick(View view) {
        // finish() returns to whatever is below on the back stack.
        screen.finish();
    }
}
