/*
 * Wraps the JSON array under Content as a list of CountryDetails; the list is null until Gson
 * fills it or the setter runs.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountryList {

	@SerializedName(value = "Content")
	private ArrayList<CountryDetails> countryList;

	public ArrayList<CountryDetails> getCountryList() {
		return countryList;
	}

	public void setCountryList(ArrayList<CountryDetails> countryList) {
		this.countryList = countryList;
	}

}
