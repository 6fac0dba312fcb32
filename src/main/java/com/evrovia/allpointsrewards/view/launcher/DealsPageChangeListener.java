/*
 * Page-change listener for the deals pager that stops the pull-to-refresh spinner on the list, map
 * and search fragments whenever the pager scrolls.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.view.deals2.DealsFragment;
import com.evrovia.allpointsrewards.view.deals2.DealsMapFragment;
import com.evrovia.allpointsrewards.view.deals2.DealsSearchFragment;

final class DealsPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final DealsPagerSetup setup;

    DealsPageChangeListener(DealsPagerSetup dealsPagerSetup) {
        this.setup = dealsPagerSetup;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each refresh layout is a static field that may be null, hence the checks; this runs on
        // every scroll callback, so a drag of any size stops the spinners.
        if (DealsFragment.swipeRefreshLayout != null) {
            DealsFragment.swipeRefreshLayout.setRefreshing(false);
        }
        if (DealsSearchFragment.refreshLayout != null) {
            DealsSearchFragment.refreshLayout.setRefreshing(false);
        }
        if (DealsMapFragment.refreshLayout != null) {
            DealsMapFragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
