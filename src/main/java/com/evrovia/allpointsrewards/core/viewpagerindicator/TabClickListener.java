/*
 * Click handler shared by the TabPageIndicator's tabs.
 */
package com.evrovia.allpointsrewards.core.viewpagerindicator;

import android.view.View;

/**
 * A OnClickListener for tabs on the TabPageIndicator.
 */
final class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;
    
    // Constructor
    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }
    
    /**
     * Casts the clicked view to TabView, so it must only be attached to TabView instances. It then
     * moves the indicator's pager to that tab's stored position.
     */
    @Override
    public void onClick(View v) {
        TabView tabView = (TabView)v;
        indicator.viewPager.getCurrentItem();
        final int newSelected = tabView.getPosition();
        indicator.viewPager.setCurrentItem(newSelected);
    }
}
