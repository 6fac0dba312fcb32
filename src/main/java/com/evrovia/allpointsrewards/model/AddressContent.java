/*
 * Gson-mapped result that holds a place name and a state name, read from the PlaceName and
 * StateName keys. Each stays null when its key is absent.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * One place found by the postal-code search.
 */
public class AddressContent {

	@SerializedName(value = "PlaceName")
	private String placeName;
	@SerializedName(value = "StateName")
	private String stateName;

	public String getPlaceName() {
		return placeName;
	}

	public String getStateName() {
		return stateName;
	}
}
