/*
 * Parsed section holding a header title and one OtherCommunication object, each read by Gson from
 * the key in its annotation. The class is marked Serializable.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtherCommunications implements Serializable {

	@SerializedName(value = "HeaderTitle")
	private String headerTitle;

	/**
	 * A single object rather than a list, read from the key "OtherCommunication".
	 */
	@SerializedName(value = "OtherCommunication")
	private OtherCommunication otherCommunication;

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	public OtherCommunication getOtherCommunication() {
		return otherCommunication;
	}

	public void setOtherCommunication(OtherCommunication otherCommunication) {
		this.otherCommunication = otherCommunication;
	}

}
