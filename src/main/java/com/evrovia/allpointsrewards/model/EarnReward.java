/*
 * Holds a reward the server reports as earned, filled by Gson from its JSON keys. Both int ids
 * stay 0 when their key is missing.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reward earned by a check-in. The reward id also serves as the notification id.
 */
public class EarnReward {

	/**
	 * This id is kept apart from rewardId; the two are separate keys in the JSON.
	 */
	@SerializedName(value = "RewardEarnedId")
	private int rewardEarnedId;
	@SerializedName(value = "RewardId")
	private int rewardId;
	@SerializedName(value = "RewardName")
	private String rewardName;

	public int getRewardEarnedId() {
		return rewardEarnedId;
	}

	public int getRewardId() {
		return rewardId;
	}

	public String getRewardName() {
		return rewardName;
	}
}
