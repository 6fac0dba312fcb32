/*
 * On any Volley error, shows the connection-problem message from the screen's resources and then
 * hides loading; the error details are ignored.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovia.circlekarizona.R;

final class OtherCommunicationEmptyErrorListener
	implements Response.ErrorListener
{

	final OtherCommunicationScreen screen;

	OtherCommunicationEmptyErrorListener(OtherCommunicationScreen othercommunicationscreen)
	{
		screen = othercommunicationscreen;
	}

	/**
	 * A failed postal-code lookup shows the network message and hides loading.
	 */
	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		screen.showOkDialog(screen.getResources().getString(R.string.problemConnectingNetworkText));
		screen.hideLoading();
	}
}
