/*
 * On any Volley error, only hides the add/edit screen's progress indicator; no message is shown
 * and nothing is retried.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PMBeaconAddErrorListener
	implements Response.ErrorListener
{

	final PMBeaconAddEditScreen screen;

	PMBeaconAddErrorListener(PMBeaconAddEditScreen pmbeaconaddeditscreen)
	{
		screen = pmbeaconaddeditscreen;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		screen.hideProgress();
	}
}
