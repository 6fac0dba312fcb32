/*
 * Bridges a ViewPager's page events to PagerSlidingTabStrip. It writes the strip's position fields
 * directly and calls its scroll, redraw and selection methods, and only then forwards each event
 * to the strip's delegate listener. The screen therefore always sees the strip already updated.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.support.v4.view.ViewPager;

/**
 * Moves the tab strip's line and selection with the pager, then passes each event on to the
 * strip's delegate listener.
 */
final class TabStripPageListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    TabStripPageListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;

        // Scroll the row by the same fraction of the current tab's width
        if (strip.tabsContainer.getChildCount() > position) {
            int tabWidth = strip.tabsContainer.getChildAt(position).getWidth();
            // Example: a 100px tab scrolled 0.3 of the way asks for scrollToChild(position, 30).
            strip.scrollToChild(position, (int) (positionOffset * tabWidth));
        }
        strip.invalidate();

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Settle on the current tab once the pager stops
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // pager is set whenever this runs, because this private listener is only added by
            // setViewPager.
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        strip.updateSelection(position);

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
    }
}
