/*
 * Carries the beacon and place identifiers sent in a beacon request, alongside whatever
 * CommonRequestParameters supplies. The annotated fields go out under the JSON keys named in their
 * @SerializedName. requestUrl and responseClassName are held beside them so a caller can keep the
 * target URL and the name of the response class with the payload. All accessors are plain getters
 * and setters.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class BeaconRequest extends CommonRequestParameters {
	@SerializedName(value = "BeaconId")
	private String beacon_id;
	@SerializedName(value = "BeaconNumber")
	private String beacon_number;
	@SerializedName(value = "PlaceBeaconId")
	private String placeBeaconId;
	@SerializedName(value = "BeaconTypeId")
	private String beacon_TypeId;
	@SerializedName(value = "PlaceId")
	private String place_id;
	private String requestUrl;
	private String responseClassName;

	
	
	public String getResponseClassName() {
		return responseClassName;
	}

	public void setResponseClassName(String responseClassName) {
		this.responseClassName = responseClassName;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getPlace_id() {
		return place_id;
	}

	public void setPlace_id(String place_id) {
		this.place_id = place_id;
	}

	public String getPlaceBeaconId() {
		return placeBeaconId;
	}

	public void setPlaceBeaconId(String placeBeaconId) {
		this.placeBeaconId = placeBeaconId;
	}

	public String getBeacon_id() {
		return beacon_id;
	}

	public void setBeacon_id(String beacon_id) {
		this.beacon_id = beacon_id;
	}

	public String getBeacon_TypeId() {
		return beacon_TypeId;
	}

	public void setBeacon_TypeId(String beacon_TypeId) {
		this.beacon_TypeId = beacon_TypeId;
	}

	public String getBeacon_number() {
		return beacon_number;
	}

	public void setBeacon_number(String beacon_number) {
		this.beacon_number = beacon_number;
	}

}
