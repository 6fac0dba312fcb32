/*
 * Holds an alert type's name, ID and value, mapped by Gson from the annotated JSON keys, with
 * plain getters and setters.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class AlertTypeList {
	@SerializedName(value = "AlertName")
	private String alertName;
	@SerializedName(value = "AlertTypeId")
	private String alertTypeId;
	@SerializedName(value = "AlertValue")
	private String alertValue;

	public String getAlertName() {
		return alertName;
	}

	public void setAlertName(String alertName) {
		this.alertName = alertName;
	}

	public String getAlertTypeId() {
		return alertTypeId;
	}

	public void setAlertTypeId(String alertTypeId) {
		this.alertTypeId = alertTypeId;
	}

	public String getAlertValue() {
		return alertValue;
	}

	public void setAlertValue(String alertValue) {
		this.alertValue = alertValue;
	}

	/**
	 * Lists only alertName and alertTypeId; alertValue does not appear in the string.
	 */
	@Override
	public String toString() {
		return "AlertTypeList [alertName=" + alertName + ", alertTypeId="
				+ alertTypeId + "]";
	}

}
