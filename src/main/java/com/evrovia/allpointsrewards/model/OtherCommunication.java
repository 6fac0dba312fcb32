/*
 * Holds the alert choices as a list of Settings rows, together with street address, zip code and
 * country. It is Serializable so it can be cached along with those rows.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The alert choices of the settings screen and the mailing address saved with them.
 */
public class OtherCommunication implements Serializable {

	/**
	 * The stream version is fixed here; each Settings element declares its own.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "OtherAlerts")
	private ArrayList<Settings> otherAlerts;
	@SerializedName(value = "Country")
	private String country;
	@SerializedName(value = "StreetAddress")
	private String streetAddress;
	@SerializedName(value = "ZipCode")
	private String zipCode;

	public ArrayList<Settings> getOtherAlerts() {
		return otherAlerts;
	}

	public String getCountry() {
		return country;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public String getZipCode() {
		return zipCode;
	}
}
