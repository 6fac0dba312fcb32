package com.evrovia.allpointsrewards.model;

import com.google.gson.a.c_2;

import java.util.ArrayList;

/**
 * Class for Feedback Questions
 * 
 */
public class FeedBackQuestions {

	@c_2(a = "QuestionId")
	private String questionId;

	@c_2(a = "QuestionText")
	private String questionText;

	@c_2(a = "QuestionType")
	private String questionType;

	@c_2(a = "ControlToRender")
	private String controlToRender;

	/**
	 * Defaults to false when unset. The accessors drop the "is" prefix: isCommentRequired() and
	 * setCommentRequired().
	 */
	@c_2(a = "IsCommentRequired")
	private boolean isCommentRequired;

	/**
	 * Has no initial value, so it is null until set. The getter returns the live list, not a copy,
	 * so callers' changes show up here.
	 */
	@c_2(a = "FeedbackQuestionOptions")
	private ArrayList<FeedBackQuestionOptions> feedbackQuestionOptions;

	@c_2(a = "Comments")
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
