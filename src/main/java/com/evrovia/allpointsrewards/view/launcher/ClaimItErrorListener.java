package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.circlekarizona.R;

final class ClaimItErrorListener implements com.android.volley.y
{
	// field final
	final ClaimItScreen screen;
	
	public ClaimItErrorListener(ClaimItScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.ae result)
	{
		// Any request error closes the progress view and shows the network problem text.
		screen.dismissProgress();
		screen.showMessage(screen.activityContext
				.getString(R.string.problemConnectingNetworkText));
	}
}
