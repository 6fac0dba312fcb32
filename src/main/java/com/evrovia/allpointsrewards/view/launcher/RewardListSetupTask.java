/*
 * Runnable that wires up RewardListActivity's tabs: it builds the pager adapter, finds the pager
 * view and gives it the adapter, then binds the tab strip to that pager.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.view.ViewPager;

import com.evrovia.circlekarizona.R;

final class RewardListSetupTask
  implements Runnable
{
  final RewardListActivity activity;
  
  RewardListSetupTask(RewardListActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.tabsAdapter = new RewardListPagerAdapter(this.activity, this.activity.getSupportFragmentManager());
    this.activity.pager = ((ViewPager)this.activity.findViewById(R.id.pager));
    this.activity.pager.setAdapter(this.activity.tabsAdapter);
    // The strip is bound last, so it sees a pager that already has its adapter and pages.
    this.activity.tabStrip.setViewPager(this.activity.pager);
  }
}
