/*
 * Gson-mapped answer with a list of beacon types and the server's message, error code and error
 * message. Each field is null when its key is absent.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeaconTypesResponse {

	/**
	 * Null, not an empty list, when the key is missing from the JSON.
	 */
	@SerializedName(value = "BeaconTypesList")
	private ArrayList<BeaconType> beaconTypesList;
	@SerializedName(value = "Message")
	private String message;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public ArrayList<BeaconType> getBeaconTypesList() {
		return beaconTypesList;
	}

	public String getMessage() {
		return message;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
