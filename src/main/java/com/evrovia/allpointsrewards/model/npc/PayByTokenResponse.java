/*
 * Holds an error object and a display message from a pay-by-token reply. The class has no
 * accessors, so Gson sets and reads its private fields by reflection.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayByTokenResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "Error")
	private NPCError npcError;

	@SerializedName(value = "DisplayMessage")
	private String displayMesaage;

}
