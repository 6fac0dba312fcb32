/*
 * Describes a barcode to show inside the store: an info text, an image URL, and an error code and
 * message, all plain strings mapped by Gson.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

/**
 * This class does not implement Serializable, so Java serialization of an object that holds one
 * fails with NotSerializableException.
 */
public class NPCInstoreBarcode {

	@SerializedName(value = "InfoText")
	private String barcodeInfoText;

	/**
	 * Error details arrive here as two strings rather than as the NPCError object used by the
	 * other replies.
	 */
	@SerializedName(value = "ErrorCode")
	private String errorCode;

	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	@SerializedName(value = "BarcodeImageUrl")
	private String barcodeImageUrl;

	public String getBarcodeInfoText() {
		return barcodeInfoText;
	}

	public void setBarcodeInfoText(String barcodeInfoText) {
		this.barcodeInfoText = barcodeInfoText;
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

	public String getBarcodeImageUrl() {
		return barcodeImageUrl;
	}

	public void setBarcodeImageUrl(String barcodeImageUrl) {
		this.barcodeImageUrl = barcodeImageUrl;
	}

}
