/*
 * Holds one informational entry (IDs, a header title, content, an info value and a content type),
 * filled by Gson from the JSON keys named in each @SerializedName. The getters and setters only
 * read or write the fields, with no checks. The class is Serializable, so instances can also be
 * written with Java serialization, for example into an Intent or Bundle.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AboutUs implements Serializable {
	/**
	 * A fixed value lets previously serialized instances load after a recompile; changing it makes
	 * them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "SettingId")
	private int settingId;
	@SerializedName(value = "GroupId")
	private int groupId;
	@SerializedName(value = "HeaderTitle")
	private String headerTitle;
	@SerializedName(value = "Content")
	private String content;
	@SerializedName(value = "InfoValue")
	private String infoValue;
	@SerializedName(value = "ContenType")
	private String contenType;

	public int getSettingId() {
		return settingId;
	}

	public void setSettingId(int settingId) {
		this.settingId = settingId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInfoValue() {
		return infoValue;
	}

	public void setInfoValue(String infoValue) {
		this.infoValue = infoValue;
	}

	public String getContenType() {
		return contenType;
	}

	public void setContenType(String contenType) {
		this.contenType = contenType;
	}

}
