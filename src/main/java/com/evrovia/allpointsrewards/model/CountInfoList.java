/*
 * Holds one count entry read from JSON by Gson, pairing a count with its label, icon address,
 * display type, key and a numeric step value; it only stores what it is given and prints all six
 * fields in toString.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountInfoList implements Serializable {

	@SerializedName(value = "Count")
	private String count;

	/**
	 * The JSON key Text fills title.
	 */
	@SerializedName(value = "Text")
	private String title;

	@SerializedName(value = "ImageIconUrl")
	private String imageIconUrl;

	@SerializedName(value = "DisplayType")
	private String displayType;

	@SerializedName(value = "Key")
	private String key;
	
	/**
	 * A primitive double, so it reads 0.0 when the key is absent from the JSON, while the String
	 * fields stay null.
	 */
	@SerializedName(value = "IncrValue")
	private double incrValue;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageIconUrl() {
		return imageIconUrl;
	}

	public void setImageIconUrl(String imageIconUrl) {
		this.imageIconUrl = imageIconUrl;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public double getIncrValue() {
		return incrValue;
	}

	public void setIncrValue(double incrValue) {
		this.incrValue = incrValue;
	}

	@Override
	public String toString() {
		// Null fields print as the word null.
		return "CountInfoList [count=" + count + ", title=" + title
				+ ", imageIconUrl=" + imageIconUrl + ", displayType="
				+ displayType + ", key=" + key + ", incrValue=" + incrValue
				+ "]";
	}

}
