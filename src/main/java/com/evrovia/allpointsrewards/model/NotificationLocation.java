package com.evrovia.allpointsrewards.model;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

/**
 * Device location payload. Only the device token and the accuracy carry explicit SerializedName
 * keys.
 */
public class NotificationLocation extends CommonRequestParameters {

	// Location having coordinates of place of interest
	private Location locationofinterest;

	// Location having coordinates obtained for the device
	private Location obtainedLocation;

	// Token of the device
	@SerializedName(value = "DeviceToken")
	private String deviceToken;

	// GPS accuracy of the obtained location, in feet
	@SerializedName(value = "GPSAccuracyInFeet")
	private String gpsAccuracyInFeet;

	// Beacon ID detected nearby
	private String beaconID = "";

	public String getGpsAccuracyInFeet() {
		return gpsAccuracyInFeet;
	}

	public void setGpsAccuracyInFeet(String gpsAccuracyInFeet) {
		this.gpsAccuracyInFeet = gpsAccuracyInFeet;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getBeaconID() {
		return beaconID;
	}

	public void setBeaconID(String beaconID) {
		this.beaconID = beaconID;
	}

	public Location getObtainedLocation() {
		return obtainedLocation;
	}

	public void setObtainedLocation(Location obtainedLocation) {
		this.obtainedLocation = obtainedLocation;
	}

	public Location getLocationofinterest() {
		return locationofinterest;
	}

	public void setLocationofinterest(Location locationofinterest) {
		this.locationofinterest = locationofinterest;
	}

	/**
	 * Checks if user has moved significantly far between two locations, i.e.
	 * whether the distance between the two points is at least 100m.
	 * 
	 * @param previousLocation
	 *            The previous location coordinates
	 * @param currentLocation
	 *            The current location coordinates
	 * @return true if user has moved at least 100m; false if either location is null.
	 */
	public static boolean hasUserMovedSignificantlyFar(Location previousLocation, Location currentLocation) {
		// Either location being null returns false, so a first fix with no earlier location never
		// counts as movement.
		if(previousLocation != null && currentLocation != null) {
			// Length 2 lets distanceBetween also store the initial bearing in results[1]. Only
			// results[0] is read.
			float[] results = new float[2];
			// Exactly 100 m counts as moved: 99.9 m returns false and 100.0 m returns true.
			Location.distanceBetween(previousLocation.getLatitude(), previousLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getLongitude(), results);
			// results[0] holds the distance in meters
			return Float.compare(results[0], 100.0F) >= 0;
		}
		else {
			return false;
		}
	}
}
