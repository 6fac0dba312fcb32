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
		obj = (BeaconTypesResponse)obj;
		// A null response does nothing, and the progress indicator is left as it is.
		if(obj != null)
		{
			// On success, progress is not hidden here.
			if(d.a.a.a.b_2.a(((BeaconTypesResponse) (obj)).getErrorCode()) && d.a.a.a.b_2.a(((BeaconTypesResponse) (obj)).getErrorMessage()))
			{
				screen.populateBeaconTypes(((BeaconTypesResponse) (obj)));
				return;
			} else
			{
				screen.hideProgress();
				// The flag is set before the error is shown.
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
