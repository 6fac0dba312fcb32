/*
 * Reacts to the outcome of a location lookup for the sidebar. When a location is found, it
 * refreshes the stored location state and fetches featured, category and favorite deals if the
 * network is connected. It then asks a nav-drawer activity for its splash screen and opens the
 * deals screen. When no location is found, it clears the controller's pending action and shows the
 * location message in an OK dialog. Either way it ends by dismissing the shared loading dialog.
 */
package com.evrovia.allpointsrewards.core.sidebar;

import android.content.Intent;

import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;
import com.evrovia.circlekarizona.R;

final class LocationResultListener implements LocationCallback {

    final SidebarController sidebar;

    LocationResultListener(SidebarController sidebar) {
        this.sidebar = sidebar;
    }

    @Override
    public final void onResult(boolean locationFound) {
        DealsRequests request = new DealsRequests();
        // Errors inside this block are only printed, so releaseLocation below still runs and the
        // loading dialog is dismissed even if a fetch or launch fails.
        try {
            if (locationFound) {
                AllPointsUtils.updateLocationState(SidebarController.context);
                AllPointsUtils.refreshUserLocation();

                if (AllPointsUtils.hasConnectedNetwork(SidebarController.context)) {
                    request.fetchFeaturedDeals();
                    request.fetchDealCategories();
                    request.fetchFavoriteDeals();
                }
                if (SidebarController.context instanceof NavDrawerBaseActivity){
                    NavDrawerBaseActivity activity = (NavDrawerBaseActivity) SidebarController.context;
                    activity.requestSplashScreen();
                }
                Intent intent = new Intent(SidebarController.context,
                        DealsFragmentActivity.class);
                SidebarController.context.startActivity(intent);
            } else {
                // Zeroing the pending action means the OK button of the message dialog matches no
                // action branch in SidebarDialogListener and only dismisses it.
                sidebar.pendingAction = 0;
                sidebar.showMessage(SidebarController.context.getString(R.string.locationText));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SidebarController.releaseLocation();
    }
}
