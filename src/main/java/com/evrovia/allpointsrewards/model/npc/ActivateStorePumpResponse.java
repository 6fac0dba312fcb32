/*
 * Gson target for a reply with the keys Error and DisplayMessage: an NPCError object and a message
 * string. Each stays null when its key is missing from the JSON.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivateStorePumpResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Error")
	private NPCError npcError;

	@SerializedName("DisplayMessage")
	private String displayMessage;

	public NPCError getNpcError() {
		return npcError;
	}

	public void setNpcError(NPCError npcError) {
		this.npcError = npcError;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}

}
