/*
 * Describes one selectable alert option (its ID, the control to render, a heading, info text,
 * display text, a type and whether it is selected), mapped by Gson from the JSON keys in the
 * annotations. AlertPreferences holds these in a list. The accessors only get and set fields, with
 * no validation or conversion.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class AlertOptions {

	@SerializedName(value = "AlertOptionId")
	private String alertOptionId;

	@SerializedName(value = "ControlToRender")
	private String controlToRender;

	/**
	 * A primitive boolean, so it stays false when the JSON omits the key.
	 */
	@SerializedName(value = "IsOptionSelected")
	private boolean isOptionSelected;

	@SerializedName(value = "OptionHeading")
	private String optionHeading;

	@SerializedName(value = "OptionInfoText")
	private String optionInfoText;
	
	@SerializedName(value = "Text")
	private String text;
	
	@SerializedName(value = "Type")
	private String type;

	public String getAlertOptionId() {
		return alertOptionId;
	}

	public void setAlertOptionId(String alertOptionId) {
		this.alertOptionId = alertOptionId;
	}

	public String getControlToRender() {
		return controlToRender;
	}

	public void setControlToRender(String controlToRender) {
		this.controlToRender = controlToRender;
	}

	/**
	 * The getter and setter follow the JavaBean boolean style, isOptionSelected and
	 * setOptionSelected, rather than repeating the field's "is" prefix in the setter.
	 */
	public boolean isOptionSelected() {
		return isOptionSelected;
	}

	public void setOptionSelected(boolean isOptionSelected) {
		this.isOptionSelected = isOptionSelected;
	}

	public String getOptionHeading() {
		return optionHeading;
	}

	public void setOptionHeading(String optionHeading) {
		this.optionHeading = optionHeading;
	}

	public String getOptionInfoText() {
		return optionInfoText;
	}

	public void setOptionInfoText(String optionInfoText) {
		this.optionInfoText = optionInfoText;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
