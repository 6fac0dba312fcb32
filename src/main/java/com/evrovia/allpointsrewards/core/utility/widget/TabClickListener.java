/*
 * Click handler bound to one tab index. When that tab is not already current, it clears the
 * highlight on the pager's current tab and then switches the pager to this index.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;

    final int position;

    TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (strip.pager.getCurrentItem() != this.position) {

            // The old tab must be looked up before setCurrentItem runs, because afterwards
            // getCurrentItem would return the new index.
            View oldSelectedView = strip.tabsContainer.getChildAt(strip.pager.getCurrentItem());

            // Remove selection from old item
            strip.deselect(oldSelectedView);

            strip.pager.setCurrentItem(this.position);
        } else {
            if (strip.tabReselectedListener != null) {
                OnTabReselectedListener listener = strip.tabReselectedListener;
            }
        }
    }
}
