/*
 * Holds the reward summary reply that Gson fills from JSON. It carries an error code and message,
 * two loyalty flags, a list of RewardSummary entries and a DefaultTags object, each tied to its
 * JSON key by @SerializedName. The object keeps no logic of its own, so callers read the error
 * fields and flags before they use the list.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RewardSummaryResponse
{

	/**
	 * Gson reads the key DefaultTags into this field, so the lower-case Java name does not have to
	 * match the key.
	 */
	@SerializedName("DefaultTags")
	private DefaultTags defaulttags;

	/**
	 * Returns the IsLoyaltyIDAdded flag declared further down. A reply without that key leaves it
	 * at the boolean default, false.
	 */
	public boolean isLoyaltyIDAdded()
	{
		return isLoyaltyIDAdded;
	}

	public void setIsLoyaltyIDAdded(boolean isLoyaltyIDAdded)
	{
		this.isLoyaltyIDAdded = isLoyaltyIDAdded;
	}

	@SerializedName("ErrorCode")
	private String						errorCode;
	@SerializedName("IsLoyaltyProgramPresent")
	private boolean						isLoyaltyProgramPresent;
	@SerializedName("ErrorMessage")
	private String						errorMessage;
	@SerializedName("RewardSummary")
	private ArrayList<RewardSummary>	rewardSummary;
	@SerializedName("IsLoyaltyIDAdded")
	private boolean						isLoyaltyIDAdded;

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public boolean isLoyaltyProgramPresent()
	{
		return isLoyaltyProgramPresent;
	}

	public void setLoyaltyProgramPresent(boolean isLoyaltyProgramPresent)
	{
		this.isLoyaltyProgramPresent = isLoyaltyProgramPresent;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public ArrayList<RewardSummary> getRewardSummary()
	{
		return rewardSummary;
	}

	public void setRewardSummary(ArrayList<RewardSummary> rewardSummary)
	{
		this.rewardSummary = rewardSummary;
	}

	public DefaultTags getDefaulttags()
	{
		return defaulttags;
	}

	public void setDefaulttags(DefaultTags defaulttags)
	{
		this.defaulttags = defaulttags;
	}

}
