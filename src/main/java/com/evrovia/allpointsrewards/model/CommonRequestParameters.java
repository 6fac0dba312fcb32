/*
 * Base request body inherited by CheckInRequest and ClaimItemRequest, holding the consumer, login,
 * device and location fields these requests send through Gson. Several fields get values at
 * construction: the device make and model and the OS release from android.os.Build, a fixed OS
 * type and app version, the retailer id from ServiceConfig, an auth key, and miles of "0". Callers
 * set the rest, such as latitude, longitude and the ids, before the object is serialized. String
 * fields that are never set stay null.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;

public class CommonRequestParameters {

	@SerializedName(value = "ConsumerId")
	private String consumerId;
	/**
	 * Built once per object by joining Build.MANUFACTURER and Build.MODEL with one space, so a
	 * maker "Maker" and a model "M1" give "Maker M1". The setter can overwrite it.
	 */
	@SerializedName(value = "ModelNumber")
	public String modelNumber = Build.MANUFACTURER + " " + Build.MODEL;
	@SerializedName(value = "OSVersion")
	public String oSVersion = Build.VERSION.RELEASE;
	@SerializedName(value = "Latitude")
	private String latitude;
	@SerializedName(value = "Longitude")
	private String longitude;
	@SerializedName(value = "LoginId")
	private String loginId;
	@SerializedName(value = "DeviceId")
	private String deviceId;
	@SerializedName(value = "OSType")
	private String osType = "Android";
	@SerializedName(value = "AppVersion")
	private String appVersion = "5.0.7";
	/**
	 * Copies ServiceConfig.appRetailerId at construction. A later change to appRetailerId does not reach
	 * objects that already exist.
	 */
	@SerializedName(value = "AppRetailerId")
	private String appRetailerId = ServiceConfig.appRetailerId;
	@SerializedName(value = "AuthKey")
	private String authKey ="YOUR_AUTH_KEY";
	/**
	 * Miles is a String and starts as "0" rather than null, so a request that never calls setMiles
	 * still sends a value; by default Gson omits null fields.
	 */
	@SerializedName(value = "Miles")
	public String miles = "0";
	
	public String getConsumerId() {
		return consumerId;
	}
	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}
	public String getModelNumber() {
		return modelNumber;
	}
	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}
	public String getoSVersion() {
		return oSVersion;
	}
	public void setoSVersion(String oSVersion) {
		this.oSVersion = oSVersion;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getAppRetailerId() {
		return appRetailerId;
	}
	public void setAppRetailerId(String appRetailerId) {
		this.appRetailerId = appRetailerId;
	}
	public String getOsType() {
		return osType;
	}
	public void setOsType(String osType) {
		this.osType = osType;
	}
	public String getAuthKey() {
		return authKey;
	}
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}
	public String getMiles() {
		return miles;
	}
	public void setMiles(String miles) {
		this.miles = miles;
	}
	
}
