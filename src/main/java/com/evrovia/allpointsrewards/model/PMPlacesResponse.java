/*
 * Parsed places reply. Gson fills an error code and message, a CityCenter, a list of
 * PMPlaceDetails and a list of PMBeaconDetails from the keys in the annotations. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PMPlacesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "ErrorCode")
	private String errorCode;
	
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	@SerializedName(value = "CityCenter")
	private CityCenter cityCenter;
	
	@SerializedName(value = "PMPlace")
	private ArrayList<PMPlaceDetails> pMPlaceList;

	/**
	 * The field name starts with a capital P, but its accessors are getpMBeaconList and
	 * setpMBeaconList; the JSON key is "BeaconsByPlaceId".
	 */
	@SerializedName(value = "BeaconsByPlaceId")
	private ArrayList<PMBeaconDetails> PMBeaconList;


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

	public CityCenter getCityCenter() {
		return cityCenter;
	}

	public void setCityCenter(CityCenter cityCenter) {
		this.cityCenter = cityCenter;
	}

	public ArrayList<PMPlaceDetails> getpMPlaceList() {
		return pMPlaceList;
	}

	public void setpMPlaceList(ArrayList<PMPlaceDetails> pMPlaceList) {
		this.pMPlaceList = pMPlaceList;
	}

	public ArrayList<PMBeaconDetails> getpMBeaconList() {
		return PMBeaconList;
	}

	public void setpMBeaconList(ArrayList<PMBeaconDetails> pMBeaconList) {
		PMBeaconList = pMBeaconList;
	}

	/**
	 * Prints only the error code, message and place list, leaving out the city centre and beacon
	 * list, under the label PlacesResponse.
	 */
	@Override
	public String toString() {
		return "PlacesResponse [errorCode=" + errorCode + ", errorMessage="
				+ errorMessage + ", placeList=" + pMPlaceList + "]";
	}



}
