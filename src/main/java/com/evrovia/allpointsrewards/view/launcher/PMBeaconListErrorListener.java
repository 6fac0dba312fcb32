/*
 * On any Volley error, calls the screen's showList, as PMBeaconListPlacesListener does after each
 * reply, so the list is shown either way.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PMBeaconListErrorListener
	implements Response.ErrorListener
{

	final PMBeaconListScreen screen;

	PMBeaconListErrorListener(PMBeaconListScreen pmbeaconlistscreen)
	{
		screen = pmbeaconlistscreen;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		screen.showList();
	}
}
