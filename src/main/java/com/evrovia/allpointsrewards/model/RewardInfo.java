/*
 * Holds an info entry: an id, a text, and an int count that stays 0 when the server leaves out
 * Count.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class RewardInfo {

	@SerializedName(value = "InfoId")
	private String infoId;
	@SerializedName(value = "Text")
	private String text;
	@SerializedName(value = "Count")
	private int count;

	public String getInfoId() {
		return infoId;
	}

	public String getText() {
		return text;
	}

	public int getCount() {
		return count;
	}
}
