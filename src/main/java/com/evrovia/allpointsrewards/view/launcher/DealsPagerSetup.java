/*
 * Runnable that wires the deals pager: it builds the adapter, attaches it to the pager view, picks
 * the start tab and binds the tab strip and page listener.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.view.ViewPager;

import com.evrovia.circlekarizona.R;

final class DealsPagerSetup implements Runnable {
    final DealsFragmentActivity activity;

    DealsPagerSetup(DealsFragmentActivity dealsFragmentActivity) {
        this.activity = dealsFragmentActivity;
    }

    @Override
    public final void run() {
        this.activity.pagerAdapter = new DealsPagerAdapter(this.activity, this.activity.getSupportFragmentManager());
        this.activity.viewPager = (ViewPager) this.activity.findViewById(R.id.pager);
        this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
        // Opening from the dashboard starts on the search tab, index 2, and notifies the activity;
        // otherwise on the list tab, index 0. The item is set before the strip is bound.
        if (this.activity.openedFromDashboard) {
            this.activity.viewPager.setCurrentItem(2, false);
            this.activity.tabStrip.setViewPager(this.activity.viewPager);
            this.activity.onSearchTabShown();
        } else {
            this.activity.viewPager.setCurrentItem(0, false);
            this.activity.tabStrip.setViewPager(this.activity.viewPager);
        }
        this.activity.tabStrip.setOnPageChangeListener(new DealsPageChangeListener(this));
    }
}
