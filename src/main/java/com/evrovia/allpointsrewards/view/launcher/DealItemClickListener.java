/*
 * Opens the deal detail screen for a tapped list position. It records the position on the screen,
 * reads the deal from the screen's list, and starts the detail activity with the deal id and the
 * screen mode.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;

import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class DealItemClickListener implements ItemPositionListener {
    final DealsScreen screen;

    DealItemClickListener(DealsScreen dealsScreen) {
        this.screen = dealsScreen;
    }

    @Override
    public final void onIndexSelected(int i) {
        this.screen.selectedPosition = i;
        DealDetails dealDetails = this.screen.deals.get(i);
        Intent intent = new Intent(this.screen.activityContext, DealDetailScreen.class);
        intent.putExtra("dealId", this.screen.deals.get(i).getDealId());
        // The whole deal object goes into the intent only for the one partner name matched here;
        // other deals send just the id and the mode.
        if (dealDetails.getPartnerName() != null && dealDetails.getPartnerName().equals("MPhoria")) {
            intent.putExtra("dealDetail", dealDetails);
        }
        intent.putExtra("screenMode", this.screen.screenMode);
        this.screen.startActivity(intent);
    }
}
