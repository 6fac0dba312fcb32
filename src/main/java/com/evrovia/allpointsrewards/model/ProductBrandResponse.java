/*
 * Holds the brand list with the usual error code and message.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductBrandResponse {

	@SerializedName(value = "ProductBrandList")
	private ArrayList<ProductBrandList> productBrandList;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public ArrayList<ProductBrandList> getProductBrandList() {
		return productBrandList;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Only errorCode can be changed after parsing; the brand list stays as parsed.
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
