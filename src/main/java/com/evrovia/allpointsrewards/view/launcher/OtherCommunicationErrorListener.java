/*
 * Any Volley error shows the connection-problem message from the screen's resources, then hides
 * loading, with no retry.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class OtherCommunicationErrorListener
	implements Response.ErrorListener
{

	final OtherCommunicationScreen screen;

	OtherCommunicationErrorListener(OtherCommunicationScreen othercommunicationscreen)
	{
		screen = othercommunicationscreen;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		screen.showOkDialog(screen.getResources().getString(R.string.problemConnectingNetworkText));
		screen.hideLoading();
	}
}
