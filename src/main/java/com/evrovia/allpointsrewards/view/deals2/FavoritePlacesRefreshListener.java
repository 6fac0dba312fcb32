package com.evrovia.allpointsrewards.view.deals2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;

/**
 *This class is called when the SwipeRefreshLayout is refreshed
 *It fetches the latest places
 */
final class FavoritePlacesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FavoritePlacesFragment fragment;

    FavoritePlacesRefreshListener(FavoritePlacesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // When offline, dialog 200 is shown. When location is off, a warning is shown. Otherwise
        // pending place requests are cancelled.
        if (AllPointsUtils.hasConnectedNetwork(FavoritePlacesFragment.activityContext)) {
            if (LocationUtils.isLocationEnabled(LocationFragment.appContext)) {
                AllPointRewardsApplication.getInstance().cancelPlaceRequests();
                // Set before the location request, so onResult reloads the places,
                // categories and favorites lists.
                PlacesFragmentActivity.refreshRequested = true;
                // Obtain user's location coordinates.
                fragment.requestLocationUpdates();
            } else {
                // Show GPS or Network provider warning, if disabled.
                fragment.showLocationWarning();
            }
        } else {
            ((PlacesFragmentActivity) fragment.getActivity()).connectivityListener.sendMessage(200);
        }
    }
}
