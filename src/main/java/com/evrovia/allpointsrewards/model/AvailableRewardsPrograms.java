/*
 * Describes one available rewards program: its display text, active flag, retailer ID and name,
 * and a reward tag URL, all mapped by Gson from the annotated JSON keys. The accessors only read
 * and write the fields. No field is checked, so any of the strings may be null when the JSON omits
 * its key.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class AvailableRewardsPrograms {
	@SerializedName(value = "AvailableRewardsText")
	private String availableRewardsText;
	/**
	 * Primitive boolean: a missing IsActive key leaves it false, so an absent key reads as
	 * inactive.
	 */
	@SerializedName(value = "IsActive")
	private boolean isActive;
	@SerializedName(value = "RetailerId")
	private String retailerId;
	@SerializedName(value = "RetailerName")
	private String retailerName;
	/**
	 * Kept as the raw string from the JSON, with no parsing or validation.
	 */
	@SerializedName(value = "RewardTagUrl")
	private String rewardTagUrl;

	public String getAvailableRewardsText() {
		return availableRewardsText;
	}

	public void setAvailableRewardsText(String availableRewardsText) {
		this.availableRewardsText = availableRewardsText;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public String getRetailerId() {
		return retailerId;
	}

	public void setRetailerId(String retailerId) {
		this.retailerId = retailerId;
	}

	public String getRetailerName() {
		return retailerName;
	}

	public void setRetailerName(String retailerName) {
		this.retailerName = retailerName;
	}

	public String getRewardTagUrl() {
		return rewardTagUrl;
	}

	public void setRewardTagUrl(String rewardTagUrl) {
		this.rewardTagUrl = rewardTagUrl;
	}

}
