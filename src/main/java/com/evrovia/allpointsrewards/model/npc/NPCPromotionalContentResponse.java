package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NPCPromotionalContentResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Error details come as two strings rather than an NPCError object, so they sit beside the
	 * content fields in the same reply.
	 */
	@SerializedName(value = "ErrorCode")
	private String errorCode;

	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	@SerializedName(value = "CopyRightText")
	private String copyRightText;

	@SerializedName(value = "SaleText")
	private String saleText;

	@SerializedName(value = "ThanksText")
	private String thanksText;

	/**
	 * The icon and image are strings, not binary data.
	 */
	@SerializedName(value = "ThanksIcon")
	private String thanksIcon;

	@SerializedName(value = "ThanksImage")
	private String thanksImage;

	/**
	 * Gson builds an ArrayList here because the field type is that concrete list class, with one
	 * NPCCardContent per JSON array element.
	 */
	@SerializedName(value = "CardContents")
	private ArrayList<NPCCardContent> cardContents;

	@SerializedName(value = "FuelingInformation")
	private String fuelingInformation;

	/**
	 * Gson matches the key InProgessText exactly as written. The annotation value, not the field
	 * or accessor name, decides which JSON key is read, so renaming the Java members keeps parsing
	 * intact.
	 */
	@SerializedName(value = "InProgessText")
	private String inProgessText;

	public String getThanksText() {
		return thanksText;
	}

	public void setThanksText(String thanksText) {
		this.thanksText = thanksText;
	}

	public String getThanksImage() {
		return thanksImage;
	}

	public void setThanksImage(String thanksImage) {
		this.thanksImage = thanksImage;
	}

	public String getThanksIcon() {
		return thanksIcon;
	}

	public void setThanksIcon(String thanksIcon) {
		this.thanksIcon = thanksIcon;
	}

	public String getCopyRightText() {
		return copyRightText;
	}

	public void setCopyRightText(String copyRightText) {
		this.copyRightText = copyRightText;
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

	public ArrayList<NPCCardContent> getCardContents() {
		return cardContents;
	}

	public void setCardContents(ArrayList<NPCCardContent> cardContents) {
		this.cardContents = cardContents;
	}

	public String getFuelingInformation() {
		return fuelingInformation;
	}

	public void setFuelingInformation(String fuelingInformation) {
		this.fuelingInformation = fuelingInformation;
	}

	public String getInProgessText() {
		return inProgessText;
	}

	public void setInProgessText(String inProgessText) {
		this.inProgessText = inProgessText;
	}

	public String getSaleText() {
		return saleText;
	}

	public void setSaleText(String saleText) {
		this.saleText = saleText;
	}

}
