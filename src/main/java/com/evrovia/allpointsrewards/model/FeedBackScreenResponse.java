/*
 * Holds the feedback questions to show, or an error code and message. feedbackQuestions is null
 * rather than empty when its key is missing from the JSON.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedBackScreenResponse {

	@SerializedName(value = "FeedbackQuestions")
	private ArrayList<FeedBackQuestions> feedbackQuestions;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public ArrayList<FeedBackQuestions> getFeedbackQuestions() {
		return feedbackQuestions;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
