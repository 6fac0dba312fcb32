/*
 * Holds only the RewardDetails list, which is null when its key is missing.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The rewards of one RewardsType.
 */
public class RewardList {

	@SerializedName(value = "RewardDetails")
	private ArrayList<RewardDetails> rewardDetails;

	public ArrayList<RewardDetails> getRewardDetails() {
		return rewardDetails;
	}
}
