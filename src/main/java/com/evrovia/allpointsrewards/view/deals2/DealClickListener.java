/*
 * Opens the detail screen for a tapped featured deal, passing the deal's id, a featured flag and
 * screen mode 0, after recording the tapped index on the fragment.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;

import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.view.launcher.DealDetailScreen;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class DealClickListener implements ItemPositionListener {
    final DealsFragment fragment;

    DealClickListener(DealsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexSelected(int i) {
        // The index is stored even when the list is empty, so the fragment's next onResume can
        // update that row's favorite state.
        fragment.selectedPosition = i;
        if (fragment.dealItems != null && !fragment.dealItems.isEmpty()) {
            Intent intent = new Intent(fragment.context, DealDetailScreen.class);
            intent.putExtra("dealId", ((DealDetails) fragment.dealItems.get(i)).getDealId());
            intent.putExtra("isFeatured", true);
            intent.putExtra("screenMode", 0);
            fragment.context.startActivity(intent);
        }
    }
}
