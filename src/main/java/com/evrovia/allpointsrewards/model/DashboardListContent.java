/*
 * Holds a dashboard list item's title and icon path, set only through its setters since no field
 * carries a Gson key; it implements Serializable with a fixed version number.
 */
package com.evrovia.allpointsrewards.model;

import java.io.Serializable;

public class DashboardListContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dashboardListTitle;

	private String dashboardListIconPath;

	public String getDashboardListTitle() {
		return dashboardListTitle;
	}

	public void setDashboardListTitle(String dashboardListTitle) {
		this.dashboardListTitle = dashboardListTitle;
	}

	public String getDashboardListIconPath() {
		return dashboardListIconPath;
	}

	public void setDashboardListIconPath(String dashboardListIconPath) {
		this.dashboardListIconPath = dashboardListIconPath;
	}
}
