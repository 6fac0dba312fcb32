/*
 * Holds the category list with the usual error code and message.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MasterCategoriesResponse {

	/**
	 * The field is spelled categoriess, but the JSON key and the getter both say Categories, so
	 * renaming the field changes nothing on the wire.
	 */
	@SerializedName(value = "Categories")
	private ArrayList<Categories> categoriess;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public ArrayList<Categories> getCategories() {
		return categoriess;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
