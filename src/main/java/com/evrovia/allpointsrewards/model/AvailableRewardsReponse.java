/*
 * Gson-mapped server answer of which only the ErrorMessage text is read.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class AvailableRewardsReponse {

	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}
}
