/*
 * Supplies the two rewards pages, my rewards and the rewards list, titled from the static
 * tabTitles array on the rewards activity, whose length is the page count.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.app.Fragment;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.view.deals2.MyRewardsFragment;
import com.evrovia.allpointsrewards.view.deals2.RewardsListFragment2;

final class RewardsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final RewardsFragmentActivity activity;

    public RewardsPagerAdapter(RewardsFragmentActivity rewardsFragmentActivity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = rewardsFragmentActivity;
    }

    // Fragment shown on the given page
    @Override
    public final Fragment getItem(int i) {
        LocationFragment fragment = null;
        // Indices 0 and 1 have fragments; any other index returns null.
        switch (i) {
            case 0:
                fragment = MyRewardsFragment.newInstance();
                break;
            case 1:
                fragment = RewardsListFragment2.newInstance();
                break;
        }
        return fragment;
    }

    // Page title
    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles come from the static array, not an instance field; the modulo wraps, so with two
        // titles position 3 gets title 1.
        return RewardsFragmentActivity.tabTitles[position % RewardsFragmentActivity.tabTitles.length];
    }

    // Page count
    @Override
    public final int getCount() {
        return RewardsFragmentActivity.tabTitles.length;
    }
}
