/*
 * Passes a beacon-types reply with no error code and no error message to
 * PMBeaconAddEditScreen.onBeaconTypesLoaded. Otherwise it hides progress, sets pendingErrorCode to
 * 1 and shows the error message. A null reply is ignored and leaves the progress indicator as it
 * was.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.BeaconTypesResponse;

final class PMBeaconTypesResponseListener
	implements Response.Listener
{

	final PMBeaconAddEditScreen screen;

	PMBeaconTypesResponseListener(PMBeaconAddEditScreen pmbeaconaddeditscreen)
	{
		screen = pmbeaconaddeditscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
		if(obj != null)
		{
			if(org.apache.commons.lang3.StringUtils.isEmpty(((BeaconTypesResponse) (obj)).getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(((BeaconTypesResponse) (obj)).getErrorMessage()))
			{
				PMBeaconAddEditScreen.onBeaconTypesLoaded(screen, ((BeaconTypesResponse) (obj)));
				return;
			} else
			{
				screen.hideProgress();
				screen.pendingErrorCode = 1;
				screen.showError(((BeaconTypesResponse) (obj)).getErrorMessage());
				return;
			}
		} else
		{
			return;
		}
	}
}
