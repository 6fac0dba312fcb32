/*
 * Holds a read-only image entry: URL, info text, product id, and a new flag that stays false when
 * IsNew is absent. The same type serves both lists of HomeScreenResponse.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * One image of the welcome slides or of the product home pager.
 */
public class WelcomeScreenImageList {

	@SerializedName(value = "ImageUrl")
	private String imageUrl;
	@SerializedName(value = "InfoText")
	private String infoText;
	@SerializedName(value = "ProductId")
	private String productId;
	@SerializedName(value = "IsNew")
	private boolean isNew;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getInfoText() {
		return infoText;
	}

	public String getProductId() {
		return productId;
	}

	public boolean isNew() {
		return isNew;
	}
}
