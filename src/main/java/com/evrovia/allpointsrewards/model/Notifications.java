package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Header title plus the list of notification settings.
 */
public class Notifications {

	@SerializedName(value = "HeaderTitle")
	private String headerTitle;
	
	@SerializedName(value = "ManageNotifications")
	private ArrayList<Settings> notificationList;

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	/**
	 * Despite the MyAccountList name, these accessors read and write the "ManageNotifications"
	 * list.
	 */
	public ArrayList<Settings> getMyAccountList() {
		return notificationList;
	}

	public void setMyAccountList(ArrayList<Settings> accountList) {
		this.notificationList = accountList;
	}
	
}
