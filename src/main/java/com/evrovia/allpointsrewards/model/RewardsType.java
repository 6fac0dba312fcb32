/*
 * Carries one reward type reply: an error code and message, the type's id and name, and a nested
 * RewardList object. Each is bound to its JSON key for Gson.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class RewardsType
{

	@SerializedName("ErrorCode")
	private String		errorCode;
	/**
	 * A single nested object rather than a list. It is null when the reply has no RewardList key,
	 * so callers check it before reading entries.
	 */
	@SerializedName("RewardList")
	private RewardList	rewardList;
	@SerializedName("ErrorMessage")
	private String		errorMessage;
	@SerializedName("RewardTypeId")
	private String		rewardTypeId;
	@SerializedName("TypeName")
	private String		typeName;

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public RewardList getRewardList()
	{
		return rewardList;
	}

	public void setRewardList(RewardList rewardList)
	{
		this.rewardList = rewardList;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public String getRewardTypeId()
	{
		return rewardTypeId;
	}

	public void setRewardTypeId(String rewardTypeId)
	{
		this.rewardTypeId = rewardTypeId;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

}
