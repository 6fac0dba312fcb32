/*
 * Holds one brand as Gson parses it: id, display name and image URL, all as text. The class name
 * matches the list key, but each instance is a single brand.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * One brand of the ProductBrandList answer.
 */
public class ProductBrandList {

	@SerializedName(value = "BrandId")
	private String brandId;
	@SerializedName(value = "BrandName")
	private String brandName;
	@SerializedName(value = "BrandImageUrl")
	private String brandImageUrl;

	public String getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandImageUrl() {
		return brandImageUrl;
	}
}
