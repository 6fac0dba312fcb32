/*
 * Holds the answer to saving user attributes: a message or an error pair, a time interval kept as
 * text, and whether push notifications are on.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class SetAttributesResponse {

	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;
	@SerializedName(value = "Message")
	private String message;
	/**
	 * Arrives as text; SetAttributesListener parses it as an int.
	 */
	@SerializedName(value = "TimeInterval")
	private String timeInterval;
	/**
	 * This stays false when the key is missing, so such an answer reads as notifications off.
	 */
	@SerializedName(value = "IsPushNotificationOn")
	private boolean isPushNotificationOn;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getMessage() {
		return message;
	}

	public String getTimeInterval() {
		return timeInterval;
	}

	public boolean isPushNotificationOn() {
		return isPushNotificationOn;
	}
}
