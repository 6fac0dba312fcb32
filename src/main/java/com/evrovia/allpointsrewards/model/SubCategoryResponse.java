/*
 * Carries a subcategory reply: a list of Categories read from the SubCategory key, the master
 * category name, and error code and message.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubCategoryResponse
{
	/**
	 * The field is named categoriess, while getCategories and setCategories expose it. It is null
	 * when the SubCategory key is absent.
	 */
	@SerializedName("SubCategory")
	private ArrayList<Categories>	categoriess;

	@SerializedName("ErrorCode")
	private String				errorCode;
	@SerializedName("ErrorMessage")
	private String				errorMessage;
	/**
	 * A single String naming the parent category for the whole list, not one per entry.
	 */
	@SerializedName("MasterCategory")
	private String				masterCategory;

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public String getMasterCategory()
	{
		return masterCategory;
	}

	public void setMasterCategory(String masterCategory)
	{
		this.masterCategory = masterCategory;
	}

	public ArrayList<Categories> getCategories()
	{
		return categoriess;
	}

	public void setCategories(ArrayList<Categories> categoriess)
	{
		this.categoriess = categoriess;
	}

}
