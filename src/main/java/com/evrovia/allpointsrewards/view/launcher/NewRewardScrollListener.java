package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class NewRewardScrollListener
	implements ItemPositionListener
{

	final NewRewardActivity activity;

	NewRewardScrollListener(NewRewardActivity newrewardactivity)
	{
		activity = newrewardactivity;
	}

	@Override
	public final void onIndexSelected(int i)
	{
		// Passes the selected index straight to the custom scroll bar.
		activity.customScrollBar(i);
	}
}
