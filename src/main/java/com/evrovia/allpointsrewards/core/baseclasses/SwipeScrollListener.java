package com.evrovia.allpointsrewards.core.baseclasses;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Attached by LocationFragment.attachScrollListener to switch the refresh layout on or off as the
 * list scrolls.
 */
final class SwipeScrollListener extends RecyclerView.OnScrollListener {
    final LocationFragment owner;
    final LinearLayoutManager layoutManager;
    final SwipeRefreshLayout swipeRefreshLayout;

    SwipeScrollListener(LocationFragment locationFragment, LinearLayoutManager layoutManager,
                        SwipeRefreshLayout swipeRefreshLayout) {
        this.owner = locationFragment;
        this.layoutManager = layoutManager;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // When getChildCount() returns 0, no row is read and the offset counts as 0. A negative top means the
        // row starts above the list's top edge, which disables refresh.
        int topRowVerticalPosition =
                (layoutManager == null || layoutManager.getChildCount() == 0) ? 0 :
                        layoutManager.getChildAt(0).getTop();
        // Pull-to-refresh is only allowed while the list is at its very top
        swipeRefreshLayout.setEnabled(firstVisiblePosition == 0
                && topRowVerticalPosition >= 0);
    }
}
