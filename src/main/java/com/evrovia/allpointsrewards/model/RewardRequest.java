package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reward request that adds these keys to those of CommonRequestParameters. Every field is a
 * String, numeric ones included, so callers must format ids and coordinates as text themselves.
 */
public class RewardRequest extends CommonRequestParameters{
	@SerializedName("PlaceId")
	private String placeId;
	@SerializedName("ProductId")
	private String productId;
	@SerializedName("LoyaltyConsumerId")
	private String loyaltyConsumerId;
	/**
	 * InfoId is text here but an int in RewardDetails; convert with String.valueOf when copying a
	 * value across.
	 */
	@SerializedName("InfoId")
	private String infoId;
	@SerializedName("RewardId")
	private String rewardId;
	@SerializedName("BrandedApp_Id")
	private String brandedApp_Id;
	@SerializedName("ProgramRetailerId")
	private String programRetailerId;
	@SerializedName("RewardEarnedId")
	private String rewardEarnedId;
	/**
	 * Coordinates are sent exactly as the caller formatted them, decimal places included; nothing
	 * here parses or checks the text.
	 */
	@SerializedName("DeviceLatitude")
	private String deviceLatitude;
	@SerializedName("DeviceLongitude")
	private String deviceLongitude;
	/**
	 * The key name gives the unit as feet. Location.getAccuracy reports meters, so a value taken
	 * from it needs converting first.
	 */
	@SerializedName("GPSAccuracyInFeet")
	private String gpsAccuracyInFeet;
	
	/**
	 * @return the programRetailerId
	 */
	public String getProgramRetailerId() {
		return programRetailerId;
	}

	/**
	 * @param programRetailerId the programRetailerId to set
	 */
	public void setProgramRetailerId(String programRetailerId) {
		this.programRetailerId = programRetailerId;
	}

	public String getRewardEarnedId() {
		return rewardEarnedId;
	}

	public void setRewardEarnedId(String rewardEarnedId) {
		this.rewardEarnedId = rewardEarnedId;
	}
	
	public String getRewardId() {
		return rewardId;
	}

	public void setRewardId(String rewardId) {
		this.rewardId = rewardId;
	}
	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}
	/**
	 * @return the consumerId
	 */
	public String getLoyaltyConsumerId() {
		return loyaltyConsumerId;
	}

	/**
	 * @param loyaltyConsumerId the consumerId to set
	 */
	public void setLoyaltyConsumerId(String loyaltyConsumerId) {
		this.loyaltyConsumerId = loyaltyConsumerId;
	}
	/**
	 * @return the brandedAppId
	 */
	public String getBrandedApp_Id() {
		return brandedApp_Id;
	}

	/**
	 * @param brandedApp_Id the brandedAppId to set
	 */
	public void setBrandedApp_Id(String brandedApp_Id) {
		this.brandedApp_Id = brandedApp_Id;
	}
	
	

	/**
	 * @return the placeId
	 */
	public String getPlaceId() {
		return placeId;
	}
	/**
	 * @param placeId the placeId to set
	 */
	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	/**
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}
	/**
	 * @param productId the productId to set
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}
	/**
	 * @return the deviceLatitude
	 */
	public String getDeviceLatitude() {
		return deviceLatitude;
	}
	/**
	 * @param deviceLatitude the deviceLatitude to set
	 */
	public void setDeviceLatitude(String deviceLatitude) {
		this.deviceLatitude = deviceLatitude;
	}
	/**
	 * @return the deviceLongitude
	 */
	public String getDeviceLongitude() {
		return deviceLongitude;
	}
	/**
	 * @param deviceLongitude the deviceLongitude to set
	 */
	public void setDeviceLongitude(String deviceLongitude) {
		this.deviceLongitude = deviceLongitude;
	}
	/**
	 * @return the gpsAccuracyInFeet
	 */
	public String getGpsAccuracyInFeet() {
		return gpsAccuracyInFeet;
	}
	/**
	 * @param gpsAccuracyInFeet the gpsAccuracyInFeet to set
	 */
	public void setGpsAccuracyInFeet(String gpsAccuracyInFeet) {
		this.gpsAccuracyInFeet = gpsAccuracyInFeet;
	}
	

}
