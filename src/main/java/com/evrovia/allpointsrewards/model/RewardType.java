/*
 * Describes one reward type from a server reply: its id, image URL, display name and a count of
 * contents, each read by Gson from the JSON key in its annotation.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class RewardType
{
	@SerializedName("RewardTypeId")
	private String	rewardTypeId;
	@SerializedName("RewardTypeImageURL")
	private String	rewardTypeImageURL;
	@SerializedName("TypeName")
	private String	typeName;
	/**
	 * Kept as an int, so a reply that leaves out CountOfContents yields 0, not null.
	 */
	@SerializedName("CountOfContents")
	private int		countOfContents;

	public String getRewardTypeId()
	{
		return rewardTypeId;
	}

	public void setRewardTypeId(String rewardTypeId)
	{
		this.rewardTypeId = rewardTypeId;
	}

	public String getRewardTypeImageURL()
	{
		return rewardTypeImageURL;
	}

	public void setRewardTypeImageURL(String rewardTypeImageURL)
	{
		this.rewardTypeImageURL = rewardTypeImageURL;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	/**
	 * Prints all four fields for logging. countOfContents comes first although it is declared
	 * last.
	 */
	@Override
	public String toString()
	{
		return "RewardType [countOfContents=" + countOfContents + ", rewardTypeId=" + rewardTypeId + ", rewardTypeImageURL=" + rewardTypeImageURL + ", typeName=" + typeName + "]";
	}

	public int getCountOfContents()
	{
		return countOfContents;
	}

	public void setCountOfContents(int countOfContents)
	{
		this.countOfContents = countOfContents;
	}
}
