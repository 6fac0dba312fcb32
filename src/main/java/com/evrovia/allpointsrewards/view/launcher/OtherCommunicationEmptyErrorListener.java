package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class OtherCommunicationEmptyErrorListener
	implements Response.ErrorListener
{

	final OtherCommunicationScreen screen;

	OtherCommunicationEmptyErrorListener(OtherCommunicationScreen othercommunicationscreen)
	{
		screen = othercommunicationscreen;
	}

	/**
	 * Failures of this request are ignored on purpose.
	 */
	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
	}
}
