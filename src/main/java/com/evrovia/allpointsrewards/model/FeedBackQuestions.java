/*
 * Describes one feedback question as parsed by Gson: its id, text and type, the control name used
 * to show it, whether a comment is required, its answer options and any comment text. The type and
 * control name are plain Strings, so the code that shows the question decides what each value
 * means, and nothing here checks them.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class for Feedback Questions
 * 
 */
public class FeedBackQuestions {

	@SerializedName("QuestionId")
	private String questionId;

	@SerializedName("QuestionText")
	private String questionText;

	@SerializedName("QuestionType")
	private String questionType;

	@SerializedName("ControlToRender")
	private String controlToRender;

	/**
	 * As a primitive boolean, this is false when the JSON gives no value, and its getter follows
	 * the isX pattern used for booleans.
	 */
	@SerializedName("IsCommentRequired")
	private boolean isCommentRequired;

	/**
	 * With no initializer, this list is null rather than empty when the key is missing, so callers
	 * check for null before looping over it.
	 */
	@SerializedName("FeedbackQuestionOptions")
	private ArrayList<FeedBackQuestionOptions> feedbackQuestionOptions;

	/**
	 * setComments stores text in the same field Gson fills from the Comments key, and the last
	 * write replaces any earlier value.
	 */
	@SerializedName("Comments")
	private String comments;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getControlToRender() {
		return controlToRender;
	}

	public void setControlToRender(String controlToRender) {
		this.controlToRender = controlToRender;
	}

	public boolean isCommentRequired() {
		return isCommentRequired;
	}

	public void setCommentRequired(boolean isCommentRequired) {
		this.isCommentRequired = isCommentRequired;
	}

	public ArrayList<FeedBackQuestionOptions> getFeedbackQuestionOptions() {
		return feedbackQuestionOptions;
	}

	public void setFeedbackQuestionOptions(ArrayList<FeedBackQuestionOptions> feedbackQuestionOptions) {
		this.feedbackQuestionOptions = feedbackQuestionOptions;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
