/*
 * Builds the request that saves a user's settings. It holds the login id and auth key, the chosen
 * alert type ids, and a street address, zip code and country, each written under its JSON key by
 * Gson.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class SaveSettingsRequest
{

	/**
	 * Upper-case field names are used as they stand. Their setters assign without this, because
	 * each parameter name differs from its field in the first letter.
	 */
	@SerializedName("Country")
	private String	Country;
	@SerializedName("ZipCode")
	private String	ZipCode;
	/**
	 * All selected alert types travel in this one String, so callers must join several ids into it
	 * before sending.
	 */
	@SerializedName("AlertTypeIds")
	private String	alertTypeIds;
	@SerializedName("AuthKey")
	private String	authKey;
	@SerializedName("StreetAddress")
	private String	StreetAddress;
	@SerializedName("LoginId")
	private String	loginId;

	public String getAuthKey()
	{
		return authKey;
	}

	public void setAuthKey(String authKey)
	{
		this.authKey = authKey;
	}

	public String getLoginId()
	{
		return loginId;
	}

	public void setLoginId(String loginId)
	{
		this.loginId = loginId;
	}

	public String getAlertTypeIds()
	{
		return alertTypeIds;
	}

	public void setAlertTypeIds(String alertTypeIds)
	{
		this.alertTypeIds = alertTypeIds;
	}

	public String getStreetAddress()
	{
		return StreetAddress;
	}

	public void setStreetAddress(String streetAddress)
	{
		StreetAddress = streetAddress;
	}

	public String getZipCode()
	{
		return ZipCode;
	}

	public void setZipCode(String zipCode)
	{
		ZipCode = zipCode;
	}

	public String getCountry()
	{
		return Country;
	}

	public void setCountry(String country)
	{
		Country = country;
	}

}
