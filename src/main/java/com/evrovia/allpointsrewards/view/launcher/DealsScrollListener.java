package com.evrovia.allpointsrewards.view.launcher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Swipe-to-refresh is enabled only when k is 0 and l, the top of child 0, is not negative. With no
 * children l stays 0.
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
        int k = layoutManager.findFirstVisibleItemPosition();
        int l = 0;
        if (layoutManager != null && layoutManager.getChildCount() != 0)
            l = layoutManager.getChildAt(0).getTop();
        android.support.v4.widget.SwipeRefreshLayout swiperefreshlayout = dealsScreen.swipeRefreshLayout;
        boolean flag = false;
        if (k == 0)
            if (l >= 0)
                flag = true;
        // This runs on every scroll callback, so the state always follows the latest position.
        swiperefreshlayout.setEnabled(flag);
    }
}
