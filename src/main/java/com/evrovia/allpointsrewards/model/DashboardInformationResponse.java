/*
 * Holds dashboard data read by Gson on top of CommonScreenResponse: a list of DashBoardCounts, an
 * active program count and four on/off flags. Gson fills the fields directly, so the getters and
 * setters serve only the code that reads or changes the result.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DashboardInformationResponse extends CommonScreenResponse{
	
	/**
	 * Starts as an empty list, so when the DashBoardCounts key is missing getCountInfoList returns
	 * an empty list rather than null; an explicit JSON null or a null passed to the setter still
	 * replaces it.
	 */
	@SerializedName(value = "DashBoardCounts")
	private ArrayList<DashBoardCounts> countInfoList = new ArrayList<DashBoardCounts>();

	@SerializedName(value = "ActiveProgramCount")
	private int activeProgramCount;

	/**
	 * Primitive flags read false when their keys are absent.
	 */
	@SerializedName(value = "IsGPSOn")
	private boolean isGPSOn;
	
	@SerializedName(value = "IsBatterySavingOn")
	private boolean isBatterySavingOn;
	
	@SerializedName(value = "IsHighAccuracyOn")
	private boolean isHighAccuracyOn;

	@SerializedName(value = "IsMailingAddressRequired")
	private boolean isMailingAddressRequired;

	public boolean isMailingAddressRequired() {
		return isMailingAddressRequired;
	}

	public void setMailingAddressRequired(boolean isMailingAddressRequired) {
		this.isMailingAddressRequired = isMailingAddressRequired;
	}

	public boolean isGPSOn() {
		return isGPSOn;
	}

	public void setGPSOn(boolean isGPSOn) {
		this.isGPSOn = isGPSOn;
	}
	
	public boolean isBatterySavingOn() {
		return isBatterySavingOn;
	}

	public void setBatterySavingOn(boolean isBatterySavingOn) {
		this.isBatterySavingOn = isBatterySavingOn;
	}
	
	public boolean isHighAccuracyOn() {
		return isHighAccuracyOn;
	}

	public void setHighAccuracyOn(boolean isHighAccuracyOn) {
		this.isHighAccuracyOn = isHighAccuracyOn;
	}
	

	public int getActiveProgramCount() {
		return activeProgramCount;
	}

	public void setActiveProgramCount(int activeProgramCount) {
		this.activeProgramCount = activeProgramCount;
	}

	public ArrayList<DashBoardCounts> getCountInfoList() {
		return countInfoList;
	}

	public void setCountInfoList(ArrayList<DashBoardCounts> countInfoList) {
		this.countInfoList = countInfoList;
	}
}
