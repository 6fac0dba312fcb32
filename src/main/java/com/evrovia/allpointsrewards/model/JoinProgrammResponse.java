/*
 * Holds an answer that carries a whole HTML page as one string, or an error code and message.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class JoinProgrammResponse {

	@SerializedName(value = "Html")
	private String html;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public String getHtml() {
		return html;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
