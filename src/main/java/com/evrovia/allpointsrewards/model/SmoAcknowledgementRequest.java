/*
 * Builds a social media acknowledgement request. It adds GPS accuracy, a place id, social media
 * type, share feature type and deal reward place id to the fields inherited from
 * CommonRequestParameters, and Gson writes inherited fields too.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class SmoAcknowledgementRequest extends CommonRequestParameters
{
	/**
	 * The accuracy travels as a String under GPSAccuracyInFeet, so callers convert and format the
	 * number before setting it.
	 */
	@SerializedName("GPSAccuracyInFeet")
	private String		accuracy;

	@SerializedName("PlaceId")
	private String		placeId;

	@SerializedName("SocialMediaType")
	private String		socialMediaType;

	@SerializedName("ShareFeatureType")
	private String	shareFeatureType;

	/**
	 * This is a separate key from PlaceId, so both ids can be sent in one request.
	 */
	@SerializedName("DealRewardPlaceId")
	private String dealRewardPlaceId;

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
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
}
