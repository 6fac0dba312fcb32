/*
 * Fragment pager adapter with two reward pages for RewardListActivity, each fragment built with
 * the activity's retailerId. Titles and page count come from the activity's tabTitles.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrovia.allpointsrewards.view.deals2.MyRewardsFragment2;
import com.evrovia.allpointsrewards.view.deals2.RewardsListFragment;

final class RewardListPagerAdapter
  extends android.support.v4.app.FragmentPagerAdapter
{
  final RewardListActivity activity;
  
  public RewardListPagerAdapter(RewardListActivity activity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = activity;
  }
  
  @Override
  public final Fragment getItem(int position)
  {
    // Two pages, both given retailerId. Any other position gets null, so tabTitles must not
    // exceed two entries.
    switch (position)
    {
    default: 
      return null;
    // retailerId is read when each page is first created, so the activity must set it before the
    // pager asks for pages.
    case 0: 
      return MyRewardsFragment2.newInstance(this.activity.retailerId);
    case 1: 
      return RewardsListFragment.newInstance(this.activity.retailerId);
    }
  }
  
  @Override
  public final CharSequence getPageTitle(int position)
  {
    // The modulo leaves position unchanged, since position is always below getCount.
    return this.activity.tabTitles[(position % this.activity.tabTitles.length)];
  }
  
  @Override
  public final int getCount()
  {
    return this.activity.tabTitles.length;
  }
}
