package com.evrovia.allpointsrewards.view.launcher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

final class ScrollTopEnableListener extends android.support.v7.widget.cg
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
	public void a(RecyclerView recyclerView, int dx, int dy)
	{
		super.a(recyclerView, dx, dy);
		// With no layout manager or no children, the top offset counts as 0.
		int topRowVerticalPosition =
				(layoutManager == null ||
				layoutManager.i() == 0) ?
				0:layoutManager.c(0).getTop();
		int start = layoutManager.e();
		// Pull-to-refresh is enabled only when start is 0 and the first child's top is not above
		// the list.
		screen.swipeRefreshLayout.setEnabled(start == 0 && topRowVerticalPosition >= 0);
	}
}
