/*
 * Supplies the three deals pages, the list, map and search fragments, titled from the activity's
 * tabTitles array, whose length also sets the page count.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.app.Fragment;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.view.deals2.DealsFragment;
import com.evrovia.allpointsrewards.view.deals2.DealsMapFragment;
import com.evrovia.allpointsrewards.view.deals2.DealsSearchFragment;

final class DealsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final DealsFragmentActivity activity;

    public DealsPagerAdapter(DealsFragmentActivity dealsFragmentActivity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = dealsFragmentActivity;
    }

    // Fragment shown on the given page
    @Override
    public final Fragment getItem(int i) {
        LocationFragment fragment = null;
        // Only indices 0 to 2 have a fragment; any other index leaves fragment null and returns
        // it.
        switch (i) {
            case 0:
                fragment = DealsFragment.getInstance();
                break;
            case 1:
                fragment = DealsMapFragment.newInstance();
                break;
            case 2:
                fragment = DealsSearchFragment.newInstance();
                break;
        }
        return fragment;
    }

    // Page title
    @Override
    public final CharSequence getPageTitle(int position) {
        // The modulo wraps the index into the array; with three titles, position 4 gets title 1.
        return this.activity.tabTitles[position % this.activity.tabTitles.length];
    }

    // Page count
    @Override
    public final int getCount() {
        // The count must stay at three or below, since getItem returns null past index 2.
        return this.activity.tabTitles.length;
    }
}
