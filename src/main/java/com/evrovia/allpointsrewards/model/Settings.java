/*
 * Holds one settings row, parsed by Gson and cached with Java serialization. All fields are
 * read-only after parsing, and the ints and the flag default to 0 and false when their keys are
 * missing.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a settings section. alertTypeId is 0 for rows that are not alert choices.
 */
public class Settings implements Serializable {

	/**
	 * The stream version is fixed so cached rows survive a rebuild while the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "SettingId")
	private int settingId;
	@SerializedName(value = "Title")
	private String title;
	@SerializedName(value = "Description")
	private String description;
	@SerializedName(value = "AlertTypeId")
	private int alertTypeId;
	@SerializedName(value = "IsSelected")
	private boolean isSelected;

	public int getSettingId() {
		return settingId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getAlertTypeId() {
		return alertTypeId;
	}

	public boolean isSelected() {
		return isSelected;
	}
}
