/*
 * Gson target for the card-list reply: an error code string, an error message and the cards under
 * the key "Card".
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NPCCardListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ErrorCode")
	private String errorCode;

	@SerializedName("ErrorMessage")
	private String errorMessage;

	@SerializedName("Card")
	private ArrayList<NPCCard> npcCards;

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
		// The list prints through ArrayList.toString, and NPCCard does not override toString, so
		// each card shows as class name and hash.
		return "NPCCardsListResponse [errorCode=" + errorCode
				+ ", errorMessage=" + errorMessage + ", NPCCards=" + npcCards
				+ "]";
	}

	/**
	 * Returns the list itself, not a copy; it is null when the JSON had no "Card" key.
	 */
	public ArrayList<NPCCard> getNPCCardsList() {
		return npcCards;
	}

	public void setNPCCardsList(ArrayList<NPCCard> npcCards) {
		this.npcCards = npcCards;
	}

}
