/*
 * Holds one dashboard tile as Gson parses it from the server's JSON keys. It is Serializable so a
 * tile, or a list of them, can be stored or passed whole.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One dashboard tile. The key (DS_User, DS_RewardPoints, DS_EarnedRewardCount, DS_FavoriteDeal, ...)
 * names the tile and its drawable.
 */
public class DashBoardCounts implements Serializable {

	/**
	 * The stream version is fixed, so stored tiles stay readable after a rebuild as long as the
	 * fields keep their names and types.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "Key")
	private String key;
	@SerializedName(value = "Title")
	private String title;
	@SerializedName(value = "Count")
	private String count;
	@SerializedName(value = "RewardId")
	private String rewardId;

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getCount() {
		return count;
	}

	/**
	 * This is the only setter, so the count can be replaced after parsing while key, title and
	 * rewardId stay as the server sent them.
	 */
	public void setCount(String count) {
		this.count = count;
	}

	public String getRewardId() {
		return rewardId;
	}
}
