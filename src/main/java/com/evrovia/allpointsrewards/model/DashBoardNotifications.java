/*
 * Wraps the JSON array under InAppNotification as a list of InAppNotification objects; it stays
 * null if the key is absent and nothing sets it.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DashBoardNotifications {

	@SerializedName(value = "InAppNotification")
	private ArrayList<InAppNotification> inAppNotification;

	public ArrayList<InAppNotification> getInAppNotification() {
		return inAppNotification;
	}

	public void setInAppNotification(ArrayList<InAppNotification> inAppNotification) {
		this.inAppNotification = inAppNotification;
	}
}
