/*
 * Groups a list of AlertOptions under one preference heading, with an ID and info text, as parsed
 * by Gson from the annotated JSON keys.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertPreferences {

	/**
	 * Stays null when the JSON has no AlertOptions key, so callers should check before iterating.
	 */
	@SerializedName(value = "AlertOptions")
	private List<AlertOptions> alertOptions;

	@SerializedName(value = "AlertPreferenceHeadingId")
	private String alertPreferenceHeadingId;

	@SerializedName(value = "Heading")
	private String heading;

	@SerializedName(value = "InfoText")
	private String infoText;

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this object.
	 */
	public List<AlertOptions> getAlertOptions() {
		return alertOptions;
	}

	public void setAlertOptions(List<AlertOptions> alertOptions) {
		this.alertOptions = alertOptions;
	}

	public String getAlertPreferenceHeadingId() {
		return alertPreferenceHeadingId;
	}

	public void setAlertPreferenceHeadingId(String alertPreferenceHeadingId) {
		this.alertPreferenceHeadingId = alertPreferenceHeadingId;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getInfoText() {
		return infoText;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

}
