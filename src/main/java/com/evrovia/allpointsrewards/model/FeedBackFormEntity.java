/*
 * Holds one question's answer, built through setters and written by Gson into the feedback
 * request. Only questionId can be read back.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * One answer sent in FeedBackRequest.FeedbackQuestionAnswers.
 */
public class FeedBackFormEntity {

	@SerializedName(value = "QuestionId")
	private String questionId;
	/**
	 * Comma-separated option ids when several boxes are ticked. Gson writes a StringBuffer
	 * as a JSON string.
	 */
	@SerializedName(value = "OptionId")
	private StringBuffer optionId;
	@SerializedName(value = "Comments")
	private String comments;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/**
	 * The buffer is stored by reference, not copied, so appending to it after this call still
	 * changes what Gson writes when the request is sent.
	 */
	public void setOptionId(StringBuffer optionId) {
		this.optionId = optionId;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
