/*
 * Product request that adds display type, place, category, brand, product and page fields to the
 * common request parameters. It has only setters, since Gson reads the fields when it serializes
 * the request.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class ProductRequest extends CommonRequestParameters {

	/**
	 * "ALL" or "HOME".
	 */
	@SerializedName(value = "DisplayType")
	private String displayType;
	@SerializedName(value = "PlaceId")
	private String placeId;
	@SerializedName(value = "CategoryId")
	private String categoryId;
	@SerializedName(value = "BrandId")
	private String brandId;
	@SerializedName(value = "ProductId")
	private String productId;
	/**
	 * currentPage is an int, so an unset page is sent as 0. String fields left null are dropped,
	 * because Gson omits nulls by default.
	 */
	@SerializedName(value = "CurrentPage")
	private int currentPage;

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
