/*
 * When run, builds the places tab pager, links it to the tab strip and writes the adapter and
 * pager back into the activity's fields. The start page is 2 when the activity was opened from the
 * dashboard; that flag is then cleared so a later run opens page 0. Otherwise page 0 is used.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.view.ViewPager;

import com.evrovia.circlekarizona.R;

/**
 * Runnable to set up the page change listener for tabs
 */
final class PlacesPagerSetupRunnable implements
        Runnable {
    final PlacesFragmentActivity activity;

    /**
     * Constructor
     *
     * @param activity
     */
    PlacesPagerSetupRunnable(PlacesFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pagerAdapter = new PlacesPagerAdapter(activity,
                activity.getSupportFragmentManager());
        activity.viewPager = (ViewPager) activity
                .findViewById(R.id.pager);
        activity.viewPager.setAdapter(activity.pagerAdapter);

        if (activity.openedFromDashboard) {
            // Passing false jumps straight to the page without a scroll animation.
            activity.viewPager.setCurrentItem(2, false);
            activity.tabStrip.setViewPager(activity.viewPager);
            activity.openedFromDashboard = false;
        } else {
            activity.viewPager.setCurrentItem(0, false);
            activity.tabStrip.setViewPager(activity.viewPager);
        }

        activity.tabStrip
                .setOnPageChangeListener(new PlacesPageChangeListener(this));

    }

}
