/*
 * Request body with only the auth key and login id, sent under the JSON keys AuthKey and LoginId.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class SettingsRequest
{

	@SerializedName("AuthKey")
	private String	authKey;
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

}
