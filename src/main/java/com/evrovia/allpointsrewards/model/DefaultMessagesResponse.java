/*
 * Bundles the configurable default texts with the about-us entries, plus an error code and
 * message. Each list is null, not empty, when its key is missing from the JSON.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DefaultMessagesResponse {

	/**
	 * These elements are Serializable, so this list can be handed to the file cache as it arrives.
	 */
	@SerializedName(value = "DefaultMessages")
	private ArrayList<DefaultMessages> defaultMessages;
	@SerializedName(value = "AboutUs")
	private ArrayList<AboutUs> aboutUs;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public ArrayList<DefaultMessages> getDefaultMessages() {
		return defaultMessages;
	}

	public ArrayList<AboutUs> getAboutUs() {
		return aboutUs;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
