/*
 * Handles the buttons of dialogs created through SidebarController, always dismissing the
 * controller's current dialog first. Button 0 with pending action 13 cancels outstanding place and
 * deal requests, turns on current-location use and relaunches deals via FakeLauncherActivity; with
 * 113 it opens system location settings. Any other button refetches deals when online, then opens
 * the deals screen, turning current-location use off if the action was 13.
 */
package com.evrovia.allpointsrewards.core.sidebar;

import android.content.Intent;

import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.FakeLauncherActivity;

final class SidebarDialogListener implements DialogListener {

    final SidebarController sidebar;

    SidebarDialogListener(SidebarController sidebar) {
        this.sidebar = sidebar;
    }

    @Override
    public final void onDialogButtonClicked(int which) {
        sidebar.dialog.dismiss();
        // Button 0 with any other pending action, such as the 0 set when no location is found,
        // only dismisses the dialog.
        if (which == 0) {
            if (sidebar.pendingAction == 13) {
                AllPointRewardsApplication.getInstance().cancelPlaceRequests();
                AllPointRewardsApplication.getInstance().cancelDealRequests();
                AppState.useCurrentLocation = true;
                // With location services off but a location already obtained, the stored location
                // state is refreshed from that earlier fix before relaunching.
                if (!LocationUtils.isLocationEnabled(SidebarController.context) && UserLocation.getUserLocationObject().getObtainedLocation() != null) {
                    AllPointsUtils.updateLocationState(SidebarController.context);
                    AllPointsUtils.refreshUserLocation();
                }
                SidebarController.launchActivity(SidebarController.context, FakeLauncherActivity.class, DealsFragmentActivity.class);
            } else if (sidebar.pendingAction == 113) {
                SidebarController.openLocationSettings();
            }
        } else {
            if (AllPointsUtils.hasConnectedNetwork(SidebarController.context)) {
                AllPointRewardsApplication.getInstance().cancelPlaceRequests();
                AllPointRewardsApplication.getInstance().cancelDealRequests();
                DealsRequests request = new DealsRequests();
                // Featured deals and categories are fetched only when a current location exists,
                // while favorites are fetched whenever the network is connected.
                if (LocationUtils.getCurrentLocation() != null) {
                    request.fetchFeaturedDeals();
                    request.fetchDealCategories();
                }
                request.fetchFavoriteDeals();
            }

            if (sidebar.pendingAction == 13) {
                AppState.useCurrentLocation = false;
            }
            Intent intent = new Intent(SidebarController.context,
                    DealsFragmentActivity.class);
            SidebarController.context.startActivity(intent);
        }
    }
}
