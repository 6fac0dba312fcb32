/*
 * Forwards each scroll offset reported by a CustomScrollView to the dashboard screen's scrollView
 * field, so that view follows the source one; for example, a report of (0, 240) scrolls it to (0,
 * 240).
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.widget.CustomScrollView;
import com.evrovia.allpointsrewards.core.utility.widget.ScrollViewListener;

final class DashboardScrollListener implements ScrollViewListener {

    private final MyDashboardScreen screen;

    DashboardScrollListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onScrollChanged(
            CustomScrollView scrollView, int x, int y) {

        // Keep the screen's scroll view at the same position
        screen.scrollView.scrollTo(x, y);
    }
}
