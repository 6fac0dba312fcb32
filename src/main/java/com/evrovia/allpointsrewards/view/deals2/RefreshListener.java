/*
 * Handles a pull-to-refresh on PlacesFragment2. Without a network it signals the host activity's
 * connectivityListener. With location on it cancels pending place requests, flags a full reload
 * and requests a location. Otherwise it shows the location warning.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PlacesFragment2 fragment;

    RefreshListener(PlacesFragment2 placesFragment2) {
        this.fragment = placesFragment2;
    }

    @Override
    public final void onRefresh() {
        if (!AllPointsUtils.hasConnectedNetwork(LocationFragment.appContext)) {
            ((PlacesFragmentActivity) this.fragment.getActivity()).connectivityListener.sendMessage(200);
        } else if (LocationUtils.isLocationEnabled(LocationFragment.appContext)) {
            AllPointRewardsApplication.getInstance().cancelPlaceRequests();
            // PlacesFragment2.onResult reads both flags: it reloads all lists on success and
            // clears locationRequested on failure.
            PlacesFragmentActivity.reloadAllPlaces = true;
            this.fragment.locationRequested = true;
            this.fragment.requestLocationUpdates();
        } else {
            this.fragment.showLocationWarning();
        }
    }
}
