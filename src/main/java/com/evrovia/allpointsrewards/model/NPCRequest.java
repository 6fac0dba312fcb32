/*
 * Request body carrying card and barcode numbers, a log type, an NPC object string, the user's
 * email and a remember-me flag. These go on top of the parameters inherited from
 * CommonRequestParameters, each under the JSON key in its annotation.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class NPCRequest extends CommonRequestParameters{

	@SerializedName(value = "CardId")
	private String cardId;
	
	@SerializedName(value = "BarcodeNumber")
	private String barcodeNumber;
	
	@SerializedName(value = "LogType")
	private String logType;

	@SerializedName(value = "NpcObject")
	private String npcObject;

	/**
	 * The Java name differs from the key: userName is sent as "Email".
	 */
	@SerializedName(value = "Email")
	private String userName;

	/**
	 * Sent as a JSON boolean and stays false unless set.
	 */
	@SerializedName(value = "RememberMe")
	private boolean isRememberMe;

	/**
	 * Sets the inherited miles field to "3" on each new request.
	 */
	public NPCRequest() {
		miles = "3";
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNpcObject() {
		return npcObject;
	}

	public void setNpcObject(String npcObject) {
		this.npcObject = npcObject;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getBarcodeNumber() {
		return barcodeNumber;
	}

	public void setBarcodeNumber(String barcodeNumber) {
		this.barcodeNumber = barcodeNumber;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public boolean isRememberMe() {
		return isRememberMe;
	}

	public void setRememberMe(boolean isRememberMe) {
		this.isRememberMe = isRememberMe;
	}

	
}
