/*
 * Holds a total deal value and a total reward value with an error code and message, all as Strings
 * exactly as they arrive, so no parsing or number formatting happens here.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class DollarValueResponse {
	@SerializedName("ErrorCode")
	private String errorCode;
	@SerializedName("ErrorMessage")
	private String errorMessage;
	/**
	 * A caller that needs arithmetic must parse these totals itself and handle null or non-numeric
	 * text at that point.
	 */
	@SerializedName("TotalDealValue")
	private String totalDealValue;
	@SerializedName("TotalRewardValue")
	private String totalRewardValue;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getTotalDealValue() {
		return totalDealValue;
	}

	public void setTotalDealValue(String totalDealValue) {
		this.totalDealValue = totalDealValue;
	}

	public String getTotalRewardValue() {
		return totalRewardValue;
	}

	public void setTotalRewardValue(String totalRewardValue) {
		this.totalRewardValue = totalRewardValue;
	}
}
