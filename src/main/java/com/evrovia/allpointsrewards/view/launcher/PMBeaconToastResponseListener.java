/*
 * Shows the outcome of a beacon request as a long toast: the error message when both error code
 * and message are set, otherwise the server's message followed by closing the screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.widget.Toast;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.BeaconTypesResponse;

final class PMBeaconToastResponseListener
	implements Response.Listener
{

	final PMBeaconAddEditScreen screen;

	PMBeaconToastResponseListener(PMBeaconAddEditScreen pmbeaconaddeditscreen)
	{
		screen = pmbeaconaddeditscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
		if(obj != null)
			if(((BeaconTypesResponse) (obj)).getErrorCode() != null && ((BeaconTypesResponse) (obj)).getErrorMessage() != null)
			{
				Toast.makeText(screen.context, ((BeaconTypesResponse) (obj)).getErrorMessage(), Toast.LENGTH_LONG).show();
			} else
			{
				Toast.makeText(screen.context, ((BeaconTypesResponse) (obj)).getMessage(), Toast.LENGTH_LONG).show();
				screen.finish();
				return;
			}
	}
}
