/*
 * Models the settings screen reply. It has error fields, three SettingsSection groups (my account,
 * notifications, log out) and an OtherCommunications part, each filled by Gson from its JSON key.
 * It is Serializable so a whole reply can be passed on through Java serialization.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettingsResponse implements Serializable
{

	/**
	 * My account, notifications and log out share the SettingsSection type, so each is a header
	 * title plus its own list of Settings.
	 */
	@SerializedName("MyAccount")
	private SettingsSection			myAccount;
	@SerializedName("ErrorCode")
	private String					errorCode;
	@SerializedName("ErrorMessage")
	private String					errorMessage;
	@SerializedName("Notifications")
	private SettingsSection			notifications;
	/**
	 * The only section with a different type from the other three, so code that walks all sections
	 * must handle it separately.
	 */
	@SerializedName("OtherCommunications")
	private OtherCommunications		otherCommunications;
	@SerializedName("LogOut")
	private SettingsSection			logOut;

	public SettingsSection getMyAccount()
	{
		return myAccount;
	}

	public void setMyAccount(SettingsSection myAccount)
	{
		this.myAccount = myAccount;
	}

	public SettingsSection getNotifications()
	{
		return notifications;
	}

	public void setNotifications(SettingsSection notifications)
	{
		this.notifications = notifications;
	}

	public OtherCommunications getOtherCommunications()
	{
		return otherCommunications;
	}

	public void setOtherCommunications(OtherCommunications otherCommunications)
	{
		this.otherCommunications = otherCommunications;
	}

	public SettingsSection getLogOut()
	{
		return logOut;
	}

	public void setLogOut(SettingsSection logOut)
	{
		this.logOut = logOut;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

}
