/*
 * Holds one security question, its text and its id, read by Gson from JSON, with a toString for
 * logging.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class SecurityQuestionList {
	
	@SerializedName("Question")
	private String				question;
	@SerializedName("SecurityQuestionId")
	private String				securityQuestionId;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getSecurityQuestionId() {
		return securityQuestionId;
	}

	public void setSecurityQuestionId(String securityQuestionId) {
		this.securityQuestionId = securityQuestionId;
	}

	/**
	 * Prints both fields. A field missing from the reply shows as null.
	 */
	@Override
	public String toString() {
		return "SecurityQuestionList [question=" + question + ", securityQuestionId=" + securityQuestionId + "]";
	}
}
