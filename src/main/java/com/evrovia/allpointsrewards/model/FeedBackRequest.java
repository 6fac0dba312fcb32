/*
 * Carries a feedback submission. Gson maps each annotated field to the JSON key named in its
 * annotation. The form type, two entity id keys and the list of question answers are added to the
 * parameters inherited from CommonRequestParameters.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedBackRequest extends CommonRequestParameters {

	/**
	 * requestUrl and responseClassName have no annotation. Gson writes non-transient fields by
	 * default, so if this object is serialized these two would appear under their Java names.
	 */
	private String requestUrl;
	private String responseClassName;

	public String getResponseClassName() {
		return responseClassName;
	}

	public void setResponseClassName(String responseClassName) {
		this.responseClassName = responseClassName;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	@SerializedName(value = "FeedbackFormType")
	private String feedbackFormType;

	@SerializedName(value = "EntityId")
	private String entityId;

	/**
	 * Sent under "Entity_Id", a key separate from "EntityId" above; the two fields are set
	 * independently.
	 */
	@SerializedName(value = "Entity_Id")
	private String entity_Id;

	@SerializedName(value = "FeedbackQuestionAnswers")
	private ArrayList<FeedBackFormEntity> feedBackFormEntities;

	public String getFeedbackFormType() {
		return feedbackFormType;
	}

	public void setFeedbackFormType(String feedbackFormType) {
		this.feedbackFormType = feedbackFormType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getEntity_Id() {
		return entity_Id;
	}

	public void setEntity_Id(String entity_Id) {
		this.entity_Id = entity_Id;
	}

	public ArrayList<FeedBackFormEntity> getFeedBackFormEntities() {
		return feedBackFormEntities;
	}

	public void setFeedBackFormEntities(
			ArrayList<FeedBackFormEntity> feedBackFormEntities) {
		this.feedBackFormEntities = feedBackFormEntities;
	}

}
