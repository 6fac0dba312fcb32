/*
 * Handles the swipe gesture on the favourites list. When online with location on, it cancels deal
 * requests in flight, sets the fragment's pendingResult and the activity's resumeFlag, and
 * requests a fix that returns through DealsSearchFragment.onResult. With location off it shows the
 * warning. Offline it sends 200 to the activity's connectivity listener.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;

final class DealsSearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DealsSearchFragment fragment;

    DealsSearchRefreshListener(DealsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (AllPointsUtils.hasConnectedNetwork(fragment.context)) {
            // The location check uses the base class's shared appContext rather than the hosting
            // activity.
            if (LocationUtils.isLocationEnabled(LocationFragment.appContext)) {
                AllPointRewardsApplication.getInstance().cancelDealRequests();
                // Marks this as a swipe so a failed fix is passed to the base class's onResult.
                fragment.pendingResult = true;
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
