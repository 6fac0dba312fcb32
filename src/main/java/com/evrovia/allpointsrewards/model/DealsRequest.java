/*
 * Carries the query fields for a deals request, on top of the shared parameters inherited from
 * CommonRequestParameters, and Gson writes each field under its annotated key. Every field is a
 * String, including the coordinates and the accuracy, so callers turn numbers into text before
 * calling the setters.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class DealsRequest extends CommonRequestParameters {

	@SerializedName("PlaceId")
	private String placeId;

	@SerializedName("CategoryId")
	private String categoryId;
	@SerializedName("ProductId")
	private String productId;

	@SerializedName("DealId")
	private String dealId;

	/**
	 * The field is named favorite while its key is IsFavorite, the same key DealDetails reads in
	 * responses.
	 */
	@SerializedName("IsFavorite")
	private String favorite;

	// Device latitude and longitude
	@SerializedName("DeviceLatitude")
	private String deviceLatitude;
	@SerializedName("GPSAccuracyInFeet")
	private String gpsAccuracyInFeet;
	@SerializedName("DeviceLongitude")
	private String deviceLongitude;

	public String getDeviceLatitude() {
		return deviceLatitude;
	}

	public void setDeviceLatitude(String deviceLatitude) {
		this.deviceLatitude = deviceLatitude;
	}

	public String getGpsAccuracyInFeet() {
		return gpsAccuracyInFeet;
	}

	public void setGpsAccuracyInFeet(String gpsAccuracyInFeet) {
		this.gpsAccuracyInFeet = gpsAccuracyInFeet;
	}

	public String getDeviceLongitude() {
		return deviceLongitude;
	}

	public void setDeviceLongitude(String deviceLongitude) {
		this.deviceLongitude = deviceLongitude;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	/**
	 * Fields left null are skipped by a Gson instance with default settings, so the request
	 * carries only the values that were set.
	 */
	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
}
