/*
 * Sends a single card number under the JSON key CardId, whose lower-case d differs from the Java
 * name cardID.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

public class NPCPromotionalContentRequest {

	@SerializedName(value = "CardId")
	private int cardID;

	public int getCardID() {
		return cardID;
	}

	public void setCardID(int cardID) {
		this.cardID = cardID;
	}
}
