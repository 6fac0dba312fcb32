/*
 * Handles the pull-to-refresh gesture on the deals screen. It picks one of three outcomes from the
 * network state and the location setting, then hands off to the fragment or its host activity. It
 * casts the fragment's activity to DealsFragmentActivity on two of the paths, so it only works
 * while the fragment is attached to that activity.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.DealsFragmentActivity;

/**
 * Deals refresh listener
 */
final class FeaturedDealsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The refresh reads the fragment's context, activity and flags directly through this
     * reference.
     */
    final DealsFragment fragment;

    /**
     * Instantiates a new Deals refresh listener.
     *
     * @param dealsFragment the fragment
     */
    FeaturedDealsRefreshListener(DealsFragment dealsFragment) {
        fragment = dealsFragment;
    }

    /**
     * Without network, only the error bar is shown. With location off, the fragment's
     * disabled-location handling runs. Otherwise pending deal requests are cancelled before a new
     * location request.
     */
    @Override
    public final void onRefresh() {
        // Network is tested first, so with no connection the location setting is never checked and
        // no request is cancelled.
        if (AllPointsUtils.hasConnectedNetwork(fragment.context)) {
            if (LocationUtils.isLocationEnabled(fragment.getActivity())) {
                AllPointRewardsApplication.getInstance().cancelDealRequests();
                // Both flags are set before the location request so that onResult treats the
                // result as a user refresh and fetches categories and favorites too.
                fragment.userRefreshing = true;
                ((DealsFragmentActivity) fragment.getActivity()).resumeFlag = true;
                fragment.requestLocationUpdates();
            } else {
                // On this path no flag is set and nothing is cancelled, so deal requests already
                // in flight keep running.
                fragment.showLocationWarning();
            }
        } else {
            ((DealsFragmentActivity) fragment.getActivity()).connectivityListener.sendMessage(200);
        }
    }
}
