/*
 * Handles a tap in the check-in list by mapping the tapped row to a place and starting a check-in
 * there. Row 0 and any row past the end of the place list are ignored.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.view.touch.ItemTapListener;

final class CheckInPageSelectedListener implements ItemTapListener {
    final CheckInScreen checkInScreen;

    CheckInPageSelectedListener(CheckInScreen parent) {
        this.checkInScreen = parent;
    }

    @Override
    public void onItemTapped(int position) {
        // The footer row after the last place is not an item either.
        if (position != 0 && position <= this.checkInScreen.items.size()) {
            // Rows are offset by one from items. Tapping row 1 selects items.get(0) and stores 0
            // in the static selectedPosition. Both are set before checkInAtSelectedPlace runs.
            this.checkInScreen.selectedItem = this.checkInScreen.items.get(position - 1);
            CheckInScreen.selectedPosition = position - 1;
            this.checkInScreen.checkInAtSelectedPlace();
        }
    }
}
