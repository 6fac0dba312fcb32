/*
 * Mutable holder, filled through setters, for an analytics event's category, action, numeric id
 * and name.
 */
package com.evrovia.allpointsrewards.model;

/**
 * Category, action and label of one analytics event (not a server model).
 */
public class AnalyticsEventsTrackingData {

	private String category;
	private String action;
	/**
	 * Written by setUniqueId but, unlike the other fields, it has no getter here; 0 until set.
	 */
	private int uniqueId;
	private String uniqueName;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
}
