/*
 * Check-in request body: it adds the place being checked into and a GPS accuracy value, sent as a
 * string, to the shared device, location and login fields from CommonRequestParameters.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class CheckInRequest extends CommonRequestParameters {

	@SerializedName(value = "GPSAccuracyInFeet")
	private String gpsAccuracyInFeet;
	@SerializedName(value = "PlaceId")
	private String placeId;
	
	public String getGpsAccuracyInFeet() {
		return gpsAccuracyInFeet;
	}
	public void setGpsAccuracyInFeet(String gpsAccuracyInFeet) {
		this.gpsAccuracyInFeet = gpsAccuracyInFeet;
	}
	public String getPlaceId() {
		return placeId;
	}
	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	
}
