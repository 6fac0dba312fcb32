/*
 * Gson-mapped country with its full name and its abbreviation, read from the CountryName and
 * CountryAbbr keys.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class CountryDetails {

	@SerializedName(value = "CountryName")
	private String countryName;
	@SerializedName(value = "CountryAbbr")
	private String countryAbbr;

	public String getCountryName() {
		return countryName;
	}

	public String getCountryAbbr() {
		return countryAbbr;
	}
}
