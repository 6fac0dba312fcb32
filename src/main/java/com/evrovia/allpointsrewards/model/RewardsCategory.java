/*
 * Describes one reward category as Gson reads it from JSON. It holds an id, a name, two separate
 * image URLs (tag and type) and a count of contents, with plain accessors and a toString for
 * logging.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class RewardsCategory
{
	@SerializedName("CategoryId")
	private String	categoryId;
	@SerializedName("CategoryName")
	private String	categoryName;
	/**
	 * This tag image and the type image below are independent keys. Either can be present without
	 * the other.
	 */
	@SerializedName("RewardTagImageURL")
	private String	rewardTagImageURL;
	@SerializedName("RewardTypeImageURL")
	private String	rewardTypeImageURL;
	/**
	 * An int, so a missing CountOfContents key reads as 0, which callers cannot tell apart from an
	 * explicit zero.
	 */
	@SerializedName("CountOfContents")
	private int		countOfContents;

	public String getCategoryId()
	{
		return categoryId;
	}

	public void setCategoryId(String categoryId)
	{
		this.categoryId = categoryId;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public String getRewardTagImageURL()
	{
		return rewardTagImageURL;
	}

	public void setRewardTagImageURL(String rewardTagImageURL)
	{
		this.rewardTagImageURL = rewardTagImageURL;
	}

	public String getRewardTypeImageURL()
	{
		return rewardTypeImageURL;
	}

	public void setRewardTypeImageURL(String rewardTypeImageURL)
	{
		this.rewardTypeImageURL = rewardTypeImageURL;
	}

	/**
	 * Lists the fields in alphabetical order rather than declaration order. The two URLs are
	 * printed last.
	 */
	@Override
	public String toString()
	{
		return "RewardsCategory [categoryId=" + categoryId + ", categoryName=" + categoryName + ", countOfContents=" + countOfContents + ", rewardTagImageURL=" + rewardTagImageURL
				+ ", rewardTypeImageURL=" + rewardTypeImageURL + "]";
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
