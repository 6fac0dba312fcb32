/*
 * Holds two Android Location values and provides a static check for whether two points are 100
 * meters or more apart.
 */
package com.evrovia.allpointsrewards.model;

import android.location.Location;

public class SideBarLocation
{

	private Location	obtainedLocation;
	private Location	locationofinterest;

	/**
	 * Static, so it works only on its arguments and never reads the two fields below.
	 */
	public static boolean hasUserMovedSignificantlyFar(Location obtainedLocation, Location locationofinterest)
	{
		// Location.distanceBetween fills results[0] with the distance in meters. It needs an array
		// of at least one element, and with two it also writes a bearing.
		float[] results = new float[2];

		// If either location is null, the method returns false. For example, 99.9 m gives false
		// and exactly 100.0 m gives true.
		if (obtainedLocation != null && locationofinterest != null)
		{
			Location.distanceBetween(obtainedLocation.getLatitude(), obtainedLocation.getLongitude(), locationofinterest.getLatitude(), locationofinterest.getLongitude(), results);

			// results[0] is the distance in meters
			if (Float.compare(results[0], 100.0F) >= 0)
			{
				return true;
			}
		}

		return false;
	}

	public Location getObtainedLocation()
	{
		return obtainedLocation;
	}

	public void setObtainedLocation(Location obtainedLocation)
	{
		this.obtainedLocation = obtainedLocation;
	}

	public Location getLocationofinterest()
	{
		return locationofinterest;
	}

	public void setLocationofinterest(Location locationofinterest)
	{
		this.locationofinterest = locationofinterest;
	}

}
