package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponse {

	/**
	 * The text "true" on success.
	 */
	@SerializedName(value = "Success")
	private String success;
	@SerializedName(value = "Message")
	private String message;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public String getSuccess() {
		return success;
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
