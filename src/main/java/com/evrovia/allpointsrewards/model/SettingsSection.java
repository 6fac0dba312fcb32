/*
 * Groups settings under a header title for the settings reply. It is Serializable so it can be
 * written as part of SettingsResponse.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SettingsSection implements Serializable
{

	@SerializedName("HeaderTitle")
	private String				headerTitle;
	/**
	 * The JSON key is Settings, but the field and its accessors use settingsList.
	 */
	@SerializedName("Settings")
	private ArrayList<Settings>	settingsList;

	public String getHeaderTitle()
	{
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle)
	{
		this.headerTitle = headerTitle;
	}

	public ArrayList<Settings> getSettingsList()
	{
		return settingsList;
	}

	public void setSettingsList(ArrayList<Settings> settingsList)
	{
		this.settingsList = settingsList;
	}

}
