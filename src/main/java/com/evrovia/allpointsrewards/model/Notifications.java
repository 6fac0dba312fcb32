/*
 * Parsed notification settings section: a header title and the "ManageNotifications" list of
 * Settings entries, each read by Gson from the key in its annotation.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Notifications {

	@SerializedName(value = "HeaderTitle")
	private String headerTitle;
	
	/**
	 * The Java name differs from the JSON key; Gson leaves this null when the key is missing.
	 */
	@SerializedName(value = "ManageNotifications")
	private ArrayList<Settings> notificationList;

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	/**
	 * These accessors read and write the "ManageNotifications" list.
	 */
	public ArrayList<Settings> getNotificationList() {
		return notificationList;
	}

	public void setNotificationList(ArrayList<Settings> notificationList) {
		this.notificationList = notificationList;
	}
	
}
