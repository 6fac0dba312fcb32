/*
 * Holds a transaction result reply, with an error object and a result object that Gson fills from
 * the keys Error and TransactionResult. Either one stays null when its key is missing.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NPCGetTransactionResultResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "Error")
	private NPCError npcError;

	/**
	 * The nested result carries the status code and whichever of the fuel or inside-store details
	 * the reply includes.
	 */
	@SerializedName(value = "TransactionResult")
	private NPCTransactionResult npcTransactionResult;

	public NPCError getNpcError() {
		return npcError;
	}

	public void setNpcError(NPCError npcError) {
		this.npcError = npcError;
	}

	public NPCTransactionResult getNpcTransactionResult() {
		return npcTransactionResult;
	}

	public void setNpcTransactionResult(NPCTransactionResult npcTransactionResult) {
		this.npcTransactionResult = npcTransactionResult;
	}

}
