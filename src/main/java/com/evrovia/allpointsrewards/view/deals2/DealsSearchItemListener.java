/*
 * Opens the detail screen for a tapped favourite deal, taking the deal from the fragment's deals
 * list at the adapter position it is given.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;

import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.view.launcher.DealDetailScreen;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class DealsSearchItemListener implements ItemPositionListener {
    final DealsSearchFragment fragment;

    DealsSearchItemListener(DealsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexSelected(int index) {
        if (fragment.deals != null && !fragment.deals.isEmpty()) {
            if (fragment.deals != null && !fragment.deals.isEmpty()) {
                DealDetails dealDetail = fragment.deals.get(index);
                Intent intent = new Intent(fragment.context, DealDetailScreen.class);
                intent.putExtra("dealId", fragment.deals.get(index).getDealId());
                if (dealDetail.getPartnerName() != null && dealDetail.getPartnerName().equals("MPhoria")) {
                    intent.putExtra("dealDetail", dealDetail);
                }
                intent.putExtra("screenMode", 0);
                fragment.context.startActivity(intent);
            }
        }
    }
}
