/*
 * Handles the swipe gesture on the categories list. When online with location on, it cancels deal
 * requests in flight, marks the fragment's refreshTriggered and the activity's resumeFlag, and
 * asks for a new fix, whose result reaches DealsMapFragment.onResult. With location off it shows
 * the warning. Offline it sends 200 to the activity's connectivity listener.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;

final class DealsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DealsMapFragment fragment;

    DealsRefreshListener(DealsMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (AllPointsUtils.hasConnectedNetwork(fragment.context)) {
            if (LocationUtils.isLocationEnabled(fragment.getActivity())) {
                AllPointRewardsApplication.getInstance().cancelDealRequests();
                // Set before the request so onResult treats a failed fix as a swipe failure and
                // the success path fetches all three lists.
                fragment.refreshTriggered = true;
                ((DealsFragmentActivity) fragment.getActivity()).resumeFlag = true;
                fragment.requestLocationUpdates();
            } else {
                fragment.showLocationWarning();
            }
        }
        else {
            ((DealsFragmentActivity) fragment.getActivity()).connectivityListener.sendMessage(200);
        }
    }
}
