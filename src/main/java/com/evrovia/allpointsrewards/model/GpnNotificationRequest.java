/*
 * Request body that adds the push token to the common request fields. Gson writes the inherited
 * fields together with deviceToken.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * Registers the push token of the device. LoginId and DeviceId come from CommonRequestParameters.
 */
public class GpnNotificationRequest extends CommonRequestParameters {

	@SerializedName(value = "DeviceToken")
	private String deviceToken;

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
