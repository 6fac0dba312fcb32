/*
 * Volley error callback for NewRewardActivity: it ends the static progress indicator and may show
 * the activity's addMenuItem again, depending on a static flag.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RewardsErrorListener
	implements Response.ErrorListener
{

	final NewRewardActivity activity;

	RewardsErrorListener(NewRewardActivity newrewardactivity)
	{
		activity = newrewardactivity;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		// hideProgress is static, so it works on class-wide state, not on this activity instance.
		NewRewardActivity.hideProgress();
		// The refresh item comes back only when the static flag says it should be visible.
		if(NewRewardActivity.loyaltyProgramPresent)
			activity.addMenuItem.setVisible(true);
	}
}
