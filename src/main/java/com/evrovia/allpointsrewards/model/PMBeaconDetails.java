/*
 * Describes one beacon tied to a place, as parsed by Gson. It holds the place id, beacon id and
 * number, beacon type, a place-beacon id and the last update date, all as Strings under the keys
 * in the annotations.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PMBeaconDetails implements Serializable {

	/**
	 * The Java name is place_id, with accessors getPlace_id and setPlace_id, but the JSON key is
	 * "PlaceId".
	 */
	@SerializedName(value = "PlaceId")
	private String place_id;

	@SerializedName(value = "BeaconId")
	private String beaconId;

	@SerializedName(value = "BeaconNumber")
	private String beaconNumber;

	/**
	 * Held as the raw date string from the reply; nothing here parses it.
	 */
	@SerializedName(value = "LastUpdatedDate")
	private String lastUpdatedDate;

	@SerializedName(value = "BeaconType")
	private String beaconType;
	
	/**
	 * An id separate from BeaconId; the two are set independently.
	 */
	@SerializedName(value = "PlaceBeaconId")
	private String placeBeaconId;

	public String getBeaconType() {
		return beaconType;
	}

	public void setBeaconType(String beaconType) {
		this.beaconType = beaconType;
	}

	public String getBeaconNumber() {
		return beaconNumber;
	}

	public void setBeaconNumber(String beaconNumber) {
		this.beaconNumber = beaconNumber;
	}

	public String getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public void setLastUpdatedDate(String lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public String getBeaconId() {
		return beaconId;
	}

	public void setBeaconId(String beaconId) {
		this.beaconId = beaconId;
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
}
