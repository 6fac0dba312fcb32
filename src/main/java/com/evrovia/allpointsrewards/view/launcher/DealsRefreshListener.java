/*
 * Pull-to-refresh handler for the deals screen that re-requests location when online with location
 * on, and otherwise reports what blocks the refresh.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;

final class DealsRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final DealsScreen screen;

    DealsRefreshListener(DealsScreen dealsScreen) {
        this.screen = dealsScreen;
    }

    // Called on pull-to-refresh
    @Override
    public final void onRefresh() {
        if (AllPointsUtils.hasConnectedNetwork(this.screen.activityContext)) {
            if (LocationUtils.isLocationEnabled(this.screen.activityContext)) {
                // The flag is set before requestLocation is called.
                this.screen.ignoreNextCallback = true;
                this.screen.requestLocation();
                return;
            }
            // With location off, sidebarRefreshPending is recorded before the location error
            // screen opens.
            this.screen.sidebarRefreshPending = true;
            this.screen.openLocationError();
            return;
        }
        // Offline, the fixed message 200 goes to connectivityListener and no location work starts.
        this.screen.connectivityListener.sendMessage(200);
    }
}
