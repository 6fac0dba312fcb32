/*
 * Holds the result of a deals call as parsed by Gson: an error code and message next to the list
 * of DealDetails under the key Deals. dealsList has no initializer, so it stays null when the key
 * is missing, and callers check for null before looping over it.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DealsResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("ErrorCode")
	private String errorCode;
	@SerializedName("ErrorMessage")
	private String errorMessage;
	@SerializedName("Deals")
	private ArrayList<DealDetails> dealsList; 
	
	/**
	 * The key is lowercase responseType, unlike the capitalized keys beside it, and Gson matches
	 * keys case by case. As an Integer, it is null when the value is absent.
	 */
	@SerializedName("responseType")
	private Integer responseType; 
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public ArrayList<DealDetails> getDealsList() {
		return dealsList;
	}

	public void setDealsList(ArrayList<DealDetails> dealsList) {
		this.dealsList = dealsList;
	}

	public Integer getResponseType() {
		return responseType;
	}

	public void setResponseType(Integer responseType) {
		this.responseType = responseType;
	}
}
