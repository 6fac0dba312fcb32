/*
 * Enables PlacesScreen's pull-to-refresh only while its list is scrolled to the very top, checked
 * on every scroll.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

final class ScrollTopEnableListener extends android.support.v7.widget.RecyclerView.OnScrollListener
{
	// field final
	final PlacesScreen screen;
	final LinearLayoutManager layoutManager;

	public ScrollTopEnableListener(
			PlacesScreen screen, LinearLayoutManager layoutManager)
	{
		this.screen = screen;
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		super.onScrolled(recyclerView, dx, dy);
		// An empty layout counts as a top of 0. A first row partly scrolled off has a negative
		// top, which keeps refresh disabled.
		int topRowVerticalPosition =
				(layoutManager == null ||
				layoutManager.getChildCount() == 0) ?
				0:layoutManager.getChildAt(0).getTop();
		int start = layoutManager.findFirstVisibleItemPosition();
		screen.swipeRefreshLayout.setEnabled(start == 0 && topRowVerticalPosition >= 0);
	}
}
