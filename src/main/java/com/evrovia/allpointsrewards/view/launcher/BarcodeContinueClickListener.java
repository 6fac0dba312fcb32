/*
 * Moves the user on from the in-store barcode screen when they tap to continue. It sends a card
 * request, opens InStoreReceiptScreen with the place name, and closes the barcode screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

import com.evrovia.allpointsrewards.core.utility.NpcRequestHelper;

final class BarcodeContinueClickListener
        implements android.view.View.OnClickListener {
    final InStoreBarcodeActivity activity;

    BarcodeContinueClickListener(InStoreBarcodeActivity inStoreBarcodeActivity) {
        activity = inStoreBarcodeActivity;
    }

    @Override
    public final void onClick(View view) {
        // If the launching intent has no npcCardID extra, the fallback -1 is sent as the string
        // "-1".
        NpcRequestHelper.sendNpcRequest(activity.activityContext, String.valueOf(activity.getIntent().getIntExtra("npcCardID", -1)));
        InStoreBarcodeActivity inStoreBarcodeActivity = activity;
        Intent intent = new Intent(inStoreBarcodeActivity.screenContext, InStoreReceiptScreen.class);
        intent.putExtra("npcPlaceName", inStoreBarcodeActivity.getIntent().getStringExtra("npcPlaceName"));
        inStoreBarcodeActivity.startActivity(intent);
        // Finishing after startActivity takes the barcode screen off the back stack, so Back from
        // the receipt skips it.
        inStoreBarcodeActivity.finish();
    }
}
