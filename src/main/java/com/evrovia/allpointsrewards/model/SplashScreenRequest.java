/*
 * Builds the splash screen request. On top of the CommonRequestParameters fields it carries GPS
 * accuracy, a place id, sharing and deal ids, social media type, OS resolution type, an in-app
 * notification id and a device token, each under its JSON key. Two further fields, a response
 * class name and a request URL, have no annotation and hold values for the caller alongside the
 * request.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class SplashScreenRequest extends CommonRequestParameters
{
	@SerializedName("GPSAccuracyInFeet")
	private String		gpsAccuracyInFeet;
	@SerializedName("PlaceId")
	private String		placeId;

	@SerializedName("ShareFeatureType")
	private String	shareFeatureType;

	@SerializedName("DealRewardPlaceId")
	private String dealRewardPlaceId;

	@SerializedName("SocialMediaType")
	private String		socialMediaType;

	/**
	 * OS resolution type is sent as a free String, and nothing in this class limits its values.
	 */
	@SerializedName("OSResolutionType")
	private String osResolutionType;

	@SerializedName("InAppNotificationId")
	private String inAppNotificationId;

	private String responseClassName;

	/**
	 * Like responseClassName, this has no key annotation, so Gson uses the field name requestUrl
	 * if the object is serialized.
	 */
	private String requestUrl;


	public String getInAppNotificationId() {
		return inAppNotificationId;
	}

	public void setInAppNotificationId(String inAppNotificationId) {
		this.inAppNotificationId = inAppNotificationId;
	}

	public String getOsResolutionType() {
		return osResolutionType;
	}

	public void setOsResolutionType(String osResolutionType) {
		this.osResolutionType = osResolutionType;
	}

	public String getSocialMediaType() {
		return socialMediaType;
	}

	public void setSocialMediaType(String socialMediaType) {
		this.socialMediaType = socialMediaType;
	}

	public String getShareFeatureType() {
		return shareFeatureType;
	}

	public void setShareFeatureType(String shareFeatureType) {
		this.shareFeatureType = shareFeatureType;
	}

	public String getDealRewardPlaceId() {
		return dealRewardPlaceId;
	}

	public void setDealRewardPlaceId(String dealRewardPlaceId) {
		this.dealRewardPlaceId = dealRewardPlaceId;
	}




	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getGpsAccuracyInFeet()
	{
		return gpsAccuracyInFeet;
	}

	public void setGpsAccuracyInFeet(String gpsAccuracyInFeet)
	{
		this.gpsAccuracyInFeet = gpsAccuracyInFeet;
	}

	/**
	 * Declared after the methods, but still sent under DeviceToken like the other annotated
	 * fields.
	 */
	@SerializedName("DeviceToken")
	private String	deviceToken;

	public String getDeviceToken()
	{
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken)
	{
		this.deviceToken = deviceToken;
	}

	public String getResponseClassName() {
		return responseClassName;
	}

	public void setResponseClassName(String responseClassName) {
		this.responseClassName = responseClassName;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
