/*
 * Request body that is filled through setters and written by Gson under the server's key names. It
 * carries the device's and the place's coordinates, the GPS accuracy and the entity being claimed,
 * on top of the shared parameters.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks whether the device is close enough to claim a deal, reward or place. DeviceId and LoginId
 * come from CommonRequestParameters.
 */
public class CheckClaimRequest extends CommonRequestParameters {

	/**
	 * Primitive doubles default to 0, so an unset coordinate is still sent as 0 rather than left
	 * out.
	 */
	@SerializedName(value = "DeviceLatitude")
	private double deviceLatitude;
	@SerializedName(value = "DeviceLongitude")
	private double deviceLongitude;
	@SerializedName(value = "PlaceLatitude")
	private double placeLatitude;
	@SerializedName(value = "PlaceLongitude")
	private double placeLongitude;
	/**
	 * The accuracy is sent as text, not as a number.
	 */
	@SerializedName(value = "GPSAccuracyInFeet")
	private String gpsAccuracyInFeet;
	/**
	 * Left as null, these strings are left out of the JSON unless the Gson instance is set to
	 * serialize nulls.
	 */
	@SerializedName(value = "EntityID")
	private String entityID;
	/**
	 * "DEAL", "REWARD" or "PLACE".
	 */
	@SerializedName(value = "EntityType")
	private String entityType;

	public void setDeviceLatitude(double deviceLatitude) {
		this.deviceLatitude = deviceLatitude;
	}

	public void setDeviceLongitude(double deviceLongitude) {
		this.deviceLongitude = deviceLongitude;
	}

	public void setPlaceLatitude(double placeLatitude) {
		this.placeLatitude = placeLatitude;
	}

	public void setPlaceLongitude(double placeLongitude) {
		this.placeLongitude = placeLongitude;
	}

	public void setGpsAccuracyInFeet(String gpsAccuracyInFeet) {
		this.gpsAccuracyInFeet = gpsAccuracyInFeet;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
}
