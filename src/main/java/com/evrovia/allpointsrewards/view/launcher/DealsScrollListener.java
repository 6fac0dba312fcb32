package com.evrovia.allpointsrewards.view.launcher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Swipe-to-refresh is enabled only when firstVisiblePosition is 0 and firstChildTop, the top of
 * child 0, is not negative. With no children firstChildTop stays 0.
 */
final class DealsScrollListener extends RecyclerView.OnScrollListener {
    final DealsScreen dealsScreen;
    final LinearLayoutManager layoutManager;

    DealsScrollListener(DealsScreen screen, LinearLayoutManager linearLayoutManager) {
        dealsScreen = screen;
        layoutManager = linearLayoutManager;
    }

    // enable/disable swipe refresh
    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int j) {
        super.onScrolled(recyclerView, i, j);
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int firstChildTop = 0;
        if (layoutManager != null && layoutManager.getChildCount() != 0)
            firstChildTop = layoutManager.getChildAt(0).getTop();
        boolean enableRefresh = false;
        if (firstVisiblePosition == 0)
            if (firstChildTop >= 0)
                enableRefresh = true;
        // This runs on every scroll callback, so the state always follows the latest position.
        dealsScreen.swipeRefreshLayout.setEnabled(enableRefresh);
    }
}
