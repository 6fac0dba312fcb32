/*
 * Holds rewards grouped by RewardsType, with the usual error code and message. errorCode has a
 * setter so it can be replaced after parsing, while the groups stay as parsed.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RewardListResponse {

	@SerializedName(value = "RewardsType")
	private ArrayList<RewardsType> rewardsType;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public ArrayList<RewardsType> getRewardsType() {
		return rewardsType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
