/*
 * Gson-mapped latitude and longitude. It is Serializable so that it can be put into an Intent or a
 * Bundle.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Centre of the searched city; the places screens move the current location there.
 */
public class CityCenter implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "Latitude")
	private double latitude;
	@SerializedName(value = "Longitude")
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
