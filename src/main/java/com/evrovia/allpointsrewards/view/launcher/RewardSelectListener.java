/*
 * Adapter from ItemPositionListener to NewRewardActivity: each selected position goes to the
 * static openRewardProgram along with the held activity.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class RewardSelectListener
	implements ItemPositionListener
{

	final NewRewardActivity activity;

	RewardSelectListener(NewRewardActivity newrewardactivity)
	{
		activity = newrewardactivity;
	}

	@Override
	public final void onIndexSelected(int i)
	{
		// Passes the selected index straight to openRewardProgram.
		NewRewardActivity.openRewardProgram(activity, i);
	}
}
