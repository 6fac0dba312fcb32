/*
 * Holds the ids that identify one reward, its retailer and an earned reward, plus a program name.
 * All are Strings read by Gson, and the class is Serializable so instances can be written with
 * Java serialization.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardsInfo implements  Serializable
{

	@SerializedName("RewardId")
	private String	rewardId;
	@SerializedName("ProgramRetailerId")
	private String	programRetailerId;
	@SerializedName("EarnedRewardId")
	private String	earnedRewardId;
	/**
	 * Read from the key earnedRewardId, which differs from the EarnedRewardId key above only in
	 * case. Gson matches keys case-sensitively, so the two fields are filled separately.
	 */
	@SerializedName("earnedRewardId")
	private String	programName;

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getEarnedRewardId()
	{
		return earnedRewardId;
	}

	public void setEarnedRewardId(String earnedRewardId)
	{
		this.earnedRewardId = earnedRewardId;
	}

	public String getProgramRetailerId()
	{
		return programRetailerId;
	}

	public void setProgramRetailerId(String programRetailerId)
	{
		this.programRetailerId = programRetailerId;
	}

	public String getRewardId()
	{
		return rewardId;
	}

	public void setRewardId(String rewardId)
	{
		this.rewardId = rewardId;
	}

}
