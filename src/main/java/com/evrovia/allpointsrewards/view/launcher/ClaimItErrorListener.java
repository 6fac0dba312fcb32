/*
 * Handles a failed ClaimItScreen network request by hiding its progress indicator, then showing
 * the connection-problem message in an error dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.circlekarizona.R;

final class ClaimItErrorListener implements com.android.volley.Response.ErrorListener
{
	// field final
	final ClaimItScreen screen;
	
	public ClaimItErrorListener(ClaimItScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError result)
	{
		screen.hideProgress();
		screen.showErrorDialog(screen.activityContext
				.getString(R.string.problemConnectingNetworkText));
	}
}
