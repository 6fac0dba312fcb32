/*
 * Holds a parsed security question reply: Gson fills the error code, message and question list
 * from the JSON keys in the annotations, and toString prints all three.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSecurityQuestionsResponse {

	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	@SerializedName(value = "ErrorCode")
	private String errorCode;

	/**
	 * Gson leaves this null if the reply has no "SecurityQuestionList" key.
	 */
	@SerializedName(value = "SecurityQuestionList")
	private List<SecurityQuestionList> securityQuestionList;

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

	public List<SecurityQuestionList> getSecurityQuestionList() {
		return securityQuestionList;
	}

	public void setSecurityQuestionList(
			List<SecurityQuestionList> securityQuestionList) {
		this.securityQuestionList = securityQuestionList;
	}

	/**
	 * Prints the list through its own toString, so how each element looks depends on
	 * SecurityQuestionList.
	 */
	@Override
	public String toString() {
		return "GetSecurityQuestionsResponse [errorCode=" + errorCode
				+ ", errorMessage=" + errorMessage + ", securityQuestionList="
				+ securityQuestionList + "]";
	}

}
