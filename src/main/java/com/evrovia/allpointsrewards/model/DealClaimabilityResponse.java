/*
 * Carries the server's answer on whether a deal can be claimed: an error code and message, plus
 * whether the device lies within the store radius.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class DealClaimabilityResponse {

	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;
	/**
	 * Gson leaves this at false when the key is missing, so an answer without it reads as outside
	 * the radius.
	 */
	@SerializedName(value = "IsDeviceWithinStoreRadius")
	private boolean isDeviceWithinStoreRadius;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isDeviceWithinStoreRadius() {
		return isDeviceWithinStoreRadius;
	}
}
