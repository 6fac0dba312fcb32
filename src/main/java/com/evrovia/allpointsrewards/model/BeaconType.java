package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Ties one beacon type (its name and ID) to the list of beacon numbers that belong to it, as
 * parsed by Gson from the annotated JSON keys.
 */
public class BeaconType {

	/**
	 * The list is null when the JSON lacks BeaconNumber. The getter returns this same list, not a
	 * copy.
	 */
	@SerializedName(value = "BeaconNumber")
	private ArrayList<String> beaconNumber;
	@SerializedName(value = "BeaconType")
	private String beaconType;
	@SerializedName(value = "BeaconTypeId")
	private String beaconTypeId;

	public String getBeaconType() {
		return beaconType;
	}

	public void setBeaconType(String beaconType) {
		this.beaconType = beaconType;
	}

	public ArrayList<String> getBeaconNumber() {
		return beaconNumber;
	}

	public void setBeaconNumber(ArrayList<String> beaconNumber) {
		this.beaconNumber = beaconNumber;
	}

	public String getBeaconTypeId() {
		return beaconTypeId;
	}

	public void setBeaconTypeId(String beaconTypeId) {
		this.beaconTypeId = beaconTypeId;
	}

}
