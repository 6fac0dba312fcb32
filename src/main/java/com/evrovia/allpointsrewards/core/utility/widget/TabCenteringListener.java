/*
 * One-shot layout callback that, once the tab strip has been laid out, sets its side padding and
 * scroll offset, then scrolls to and highlights the pager's current page. It unregisters itself
 * first, so each registration runs this work once.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

final class TabCenteringListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    TabCenteringListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public final void onGlobalLayout()
    {
        View mTabsLinearLayout = strip.tabsContainer.getChildAt(0);

        // The removal method has a different name before Jelly Bean. Removing the listener first
        // keeps it from firing again on every later layout pass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else
        {
            strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Pad both sides so that the first tab sits in the middle
        if (strip.paddingMiddle) {
            // Example: strip width 1080 and first container child width 200 give offset 100, so
            // paddingLeft = 540 - 100 = 440, and the right side gets the same value.
            int offset = mTabsLinearLayout.getWidth() / 2;
            strip.paddingLeft = strip.getWidth() / 2 - offset;
            strip.paddingRight = strip.paddingLeft;
        }

        strip.setPadding(strip.paddingLeft, strip.getPaddingTop(), strip.paddingRight, strip.getPaddingBottom());

        // Zero means no offset was set. The default is half the width minus the left padding, e.g.
        // 540 - 440 = 100.
        if (strip.scrollOffset == 0) {
            strip.scrollOffset = strip.getWidth() / 2 - strip.paddingLeft;
        }

        // The offset is reset to 0 so the scroll and the highlight match the exact current page
        // rather than a partial swipe.
        strip.currentPosition = strip.pager.getCurrentItem();
        strip.currentPositionOffset = 0f;

        strip.scrollToChild(strip.currentPosition, 0);
        strip.updateSelection(strip.currentPosition);
    }
}
