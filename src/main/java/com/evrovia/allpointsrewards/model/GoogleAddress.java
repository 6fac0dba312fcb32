/*
 * Holds the top-level geocoding reply as Gson parses it: a status string and the list of results,
 * each reduced to its formatted address.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Google geocoding answer; its keys are Google's lower-case ones.
 */
public class GoogleAddress {

	@SerializedName(value = "status")
	private String status;
	@SerializedName(value = "results")
	private ArrayList<GoogleAddressResults> results;

	public String getStatus() {
		return status;
	}

	public ArrayList<GoogleAddressResults> getResults() {
		return results;
	}
}
