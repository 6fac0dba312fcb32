/*
 * Holds the server's answer to a claim, filled by Gson. It carries the barcode image link and its
 * detail text, the claimed item's id, name, description, issue text and PLU text, a countdown in
 * seconds, and two status pairs. ReturnCode and Message form one pair, ErrorCode and ErrorMessage
 * the other; the first pair has an int code and the second a String code, and the class does not
 * relate them. Apart from toString, all members are plain getters and setters.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class ClaimResponse {

	@SerializedName(value = "BarcodeImageURL")
	private String barcodeImageURL;
	@SerializedName(value = "ClaimedId")
	private String claimedId;
	/**
	 * The JSON key ClaimedInstructionText lands in claimedText, so the accessor names do not match
	 * the wire name.
	 */
	@SerializedName(value = "ClaimedInstructionText")
	private String claimedText;
	@SerializedName(value = "CountdownInSeconds")
	private int countdownInSeconds;
	@SerializedName(value = "Description")
	private String description;
	@SerializedName(value = "Issued")
	private String issued;
	@SerializedName(value = "Name")
	private String name;
	@SerializedName(value = "PLUText")
	private String pLUText;
	@SerializedName(value = "ReturnCode")
	private int returnCode;
	/**
	 * The wire key is Message, not ReturnMessage. Renaming this annotation would leave
	 * returnMessage null for replies that only send Message.
	 */
	@SerializedName(value = "Message")
	private String returnMessage;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;
	@SerializedName(value = "BarcodeDetailText")
	private String barcodeDetailText;
	
	public String getBarcodeDetailText() {
		return barcodeDetailText;
	}

	public void setBarcodeDetailText(String barcodeDetailText) {
		this.barcodeDetailText = barcodeDetailText;
	}

	public String getBarcodeImageURL() {
		return barcodeImageURL;
	}

	public void setBarcodeImageURL(String barcodeImageURL) {
		this.barcodeImageURL = barcodeImageURL;
	}

	public String getClaimedId() {
		return claimedId;
	}

	public void setClaimedId(String claimedId) {
		this.claimedId = claimedId;
	}

	public String getClaimedText() {
		return claimedText;
	}

	public void setClaimedText(String claimedText) {
		this.claimedText = claimedText;
	}

	public int getCountdownInSeconds() {
		return countdownInSeconds;
	}

	public void setCountdownInSeconds(int countdownInSeconds) {
		this.countdownInSeconds = countdownInSeconds;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIssued() {
		return issued;
	}

	public void setIssued(String issued) {
		this.issued = issued;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The getter and setter keep the field's lowercase p, so the property is pLUText rather than
	 * PLUText.
	 */
	public String getpLUText() {
		return pLUText;
	}

	public void setpLUText(String pLUText) {
		this.pLUText = pLUText;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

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

	@Override
	public String toString() {
		return "ClaimDealResponse [barcodeImageURL=" + barcodeImageURL
				+ ", claimedId=" + claimedId + ", claimedText=" + claimedText
				+ ", countdownInSeconds=" + countdownInSeconds
				+ ", description=" + description + ", issued=" + issued
				+ ", name=" + name + ", pLUText=" + pLUText + ", returnCode="
				+ returnCode + ", returnMessage=" + returnMessage
				+ ", errorCode=" + errorCode + ", errorMessage=" + errorMessage
				+ "]";
	}
	
}
