/*
 * Holds one geocoding result, of which only the formatted address is kept.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class GoogleAddressResults {

	@SerializedName(value = "formatted_address")
	private String formatted_address;

	public String getFormatted_address() {
		return formatted_address;
	}
}
