/*
 * Loads beacons from a places reply into the list screen when it has no error code or message;
 * otherwise sets pendingAction to 1 and calls showBeaconList.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PMPlacesResponse;

final class PMBeaconListPlacesListener
	implements Response.Listener
{

	final PMBeaconListScreen screen;

	PMBeaconListPlacesListener(PMBeaconListScreen pmbeaconlistscreen)
	{
		screen = pmbeaconlistscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
		if(obj != null && org.apache.commons.lang3.StringUtils.isEmpty(((PMPlacesResponse) (obj)).getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(((PMPlacesResponse) (obj)).getErrorMessage()))
		{
			PMBeaconListScreen.setBeaconsFromResponse(screen, ((PMPlacesResponse) (obj)));
		} else
		{
			screen.pendingAction = 1;
			screen.showBeaconList();
		}
		// Runs on both branches, so showList follows every reply.
		screen.showList();
	}
}
