/*
 * Holds an indicator and one of its tab views, so that the scroll to that tab can be posted and
 * run after the current layout pass. The indicator keeps a reference to it so it can be cancelled
 * if another tab is selected first.
 */
package com.evrovia.allpointsrewards.core.viewpagerindicator;

import android.view.View;

/**
 * Posted by the TabPageIndicator to scroll its selected tab into the middle once the tabs have
 * been laid out.
 */
final class TabSelectorRunnable implements Runnable {
    final TabPageIndicator indicator;

    final View tabView;

    // Constructor
    TabSelectorRunnable(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        indicator.scrollToTab(tabView);
    }
}
