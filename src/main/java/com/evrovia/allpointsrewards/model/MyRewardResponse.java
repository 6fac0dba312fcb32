/*
 * Holds the user's reward items as a list of RewardItem, or an error code and message. rewardItems
 * is null rather than empty when the key is absent.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyRewardResponse {

	@SerializedName(value = "RewardItems")
	private ArrayList<RewardItem> rewardItems;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public ArrayList<RewardItem> getRewardItems() {
		return rewardItems;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
