/*
 * Volley success callback that hands a reward summary to NewRewardActivity.handleRewardResponse. A
 * NullPointerException while handling it is printed and the user is sent back with onBackPressed.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.RewardSummaryResponse;

final class RewardsSuccessListener
	implements Response.Listener
{

	final NewRewardActivity activity;

	RewardsSuccessListener(NewRewardActivity newrewardactivity)
	{
		activity = newrewardactivity;
	}

	@Override
	public final void onResponse(Object obj)
	{
		// A null response is ignored, and the screen stays as it is.
		if(obj != null)
			try
			{
				activity.handleRewardResponse(((RewardSummaryResponse) (obj)));
			}
			catch(NullPointerException nullpointerexception)
			{
				// Only NullPointerException is caught; any other exception from
				// handleRewardResponse still reaches the caller.
				nullpointerexception.printStackTrace();
				activity.onBackPressed();
			}
	}
}
