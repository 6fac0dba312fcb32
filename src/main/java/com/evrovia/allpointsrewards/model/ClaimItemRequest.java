/*
 * Request body for claiming an item. It adds deal, reward and earned-reward ids and a GPS accuracy
 * string to the shared fields inherited from CommonRequestParameters. All values are strings as
 * set by callers, and none is checked here.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class ClaimItemRequest extends CommonRequestParameters{

	@SerializedName(value = "DealId")
	private String dealId;
	
	@SerializedName(value = "RewardId")
	private String rewardId;
	
	@SerializedName(value = "RewardEarnedId")
	private String rewardEarnedId;
	
	@SerializedName(value = "GPSAccuracyInFeet")
	private String gpsAccuracyInFeet;
	
	private String responseClassName;
	private String requestUrl;

	public String getRewardEarnedId() {
		return rewardEarnedId;
	}

	public void setRewardEarnedId(String rewardEarnedId) {
		this.rewardEarnedId = rewardEarnedId;
	}

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	public String getGpsAccuracyInFeet() {
		return gpsAccuracyInFeet;
	}

	public void setGpsAccuracyInFeet(String gpsAccuracyInFeet) {
		this.gpsAccuracyInFeet = gpsAccuracyInFeet;
	}

	public String getRewardId() {
		return rewardId;
	}

	public void setRewardId(String rewardId) {
		this.rewardId = rewardId;
	}

	public String getResponseClassName() {
		return responseClassName;
	}

	public void setResponseClassName(String responseClassName) {
		this.responseClassName = responseClassName;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	
	
}
