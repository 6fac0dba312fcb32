/*
 * Any Volley error only hides the screen's progress indicator, as in PMBeaconAddErrorListener,
 * with no message shown.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PMBeaconErrorListener
	implements Response.ErrorListener
{

	final PMBeaconAddEditScreen screen;

	PMBeaconErrorListener(PMBeaconAddEditScreen pmbeaconaddeditscreen)
	{
		screen = pmbeaconaddeditscreen;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		screen.hideProgress();
	}
}
