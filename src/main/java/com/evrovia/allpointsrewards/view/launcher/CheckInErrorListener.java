/*
 * On any network error in the check-in flow, hides loading, sets the screen's pendingErrorCode to
 * 1 and shows the connection-problem dialog without reading the error details.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class CheckInErrorListener
	implements Response.ErrorListener
{

	final CheckInScreen screen;

	CheckInErrorListener(CheckInScreen checkinscreen)
	{
		screen = checkinscreen;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		screen.hideLoading();
		screen.pendingErrorCode = 1;
		screen.showOkDialog(screen.activityContext.getString(R.string.problemConnectingNetworkText));
	}
}
