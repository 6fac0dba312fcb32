/*
 * Handles pull-to-refresh on PlacesScreen. With a network and location on, it marks a forced
 * sidebar refresh and asks for a new location. With location off, it records a pending refresh and
 * shows the location error.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;

final class PlacesRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
{
	// field final
	final PlacesScreen screen;

	public PlacesRefreshListener(PlacesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onRefresh()
	{
		if(AllPointsUtils.hasConnectedNetwork(PlacesScreen.appContext))
		{
			boolean locationEnabled =
					LocationUtils.isLocationEnabled(screen.activityContext);

			if(locationEnabled)
			{
				screen.forceSidebarRefresh = true;
				screen.requestLocation();
			}
			else
			{
				screen.sidebarRefreshPending = true;
				screen.openLocationError();
			}
		}
		else
		{
			// With no network, message 200 goes to the screen's connectivity listener instead.
			screen.connectivityListener.sendMessage(200);
		}
	}
}
