/*
 * Holds a beacon's number, title and modified date as plain strings. The fields carry no
 * @SerializedName, so any JSON mapping uses the field names as written.
 */
package com.evrovia.allpointsrewards.model;

public class BeaconData {
	private String beacon_number;
	private String beacon_title;
	private String modified_date;

	public String getBeacon_title() {
		return beacon_title;
	}

	public void setBeacon_title(String beacon_title) {
		this.beacon_title = beacon_title;
	}

	public String getBeacon_number() {
		return beacon_number;
	}

	public void setBeacon_number(String beacon_number) {
		this.beacon_number = beacon_number;
	}

	public String getModified_date() {
		return modified_date;
	}

	public void setModified_date(String modified_date) {
		this.modified_date = modified_date;
	}

}
