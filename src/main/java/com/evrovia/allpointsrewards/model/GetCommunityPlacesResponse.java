/*
 * Holds a parsed community places reply. Gson fills the error code and message, a search counter
 * kept as text, and a list of CommunityPlaceResponse entries, each from the JSON key in its
 * annotation.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCommunityPlacesResponse {

	@SerializedName(value = "ErrorMessage")
	private String errorMessage;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	/**
	 * Kept as a String exactly as sent, so callers that need a number must parse it themselves.
	 */
	@SerializedName(value = "GenericSearchCounter")
	private String genericSearchCounter;
	/**
	 * Gson leaves this null when the reply has no "CommunityPlaceResponse" key, so check it before
	 * iterating.
	 */
	@SerializedName(value = "CommunityPlaceResponse")
	private ArrayList<CommunityPlaceResponse> communityPlaceResponse;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getGenericSearchCounter() {
		return genericSearchCounter;
	}

	public void setGenericSearchCounter(String genericSearchCounter) {
		this.genericSearchCounter = genericSearchCounter;
	}

	public ArrayList<CommunityPlaceResponse> getCommunityPlaceResponse() {
		return communityPlaceResponse;
	}

	public void setCommunityPlaceResponse(
			ArrayList<CommunityPlaceResponse> communityPlaceResponse) {
		this.communityPlaceResponse = communityPlaceResponse;
	}

}
