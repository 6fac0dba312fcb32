/*
 * Holds the status of a transaction query with its details. It carries a session number, an int
 * status code, and fuel and inside-store detail objects that Gson fills from their own keys. The
 * status stays a raw int whose codes TransactionStatusType lists through getValue.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NPCTransactionResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "SessionID")
	private long sessionID;

	/**
	 * This is the raw code: 2, for example, equals
	 * TransactionStatusType.FuelTransactionComplete.getValue(). A missing key leaves 0, the same
	 * code as TransactionNotFound.
	 */
	@SerializedName(value = "TransactionStatus")
	private int transactionStatusType;

	/**
	 * Declared as the fuel subtype, so Gson reads both the parent and the fuel keys from this
	 * object, while the inside-store field below uses the parent type only.
	 */
	@SerializedName(value = "FuelTransactionResult")
	private NPCFuelTransactionDetail npcFuelTransactionDetail;

	@SerializedName(value = "InsideStoreTransactionResult")
	private NPCInsideStoreTransactionDetail npcInsideStoreTransactionDetail;

	public NPCFuelTransactionDetail getNpcFuelTransactionDetail() {
		return npcFuelTransactionDetail;
	}

	public void setNpcFuelTransactionDetail(NPCFuelTransactionDetail npcFuelTransactionDetail) {
		this.npcFuelTransactionDetail = npcFuelTransactionDetail;
	}

	public NPCInsideStoreTransactionDetail getNpcInsideStoreTransactionDetail() {
		return npcInsideStoreTransactionDetail;
	}

	public void setNpcInsideStoreTransactionDetail(NPCInsideStoreTransactionDetail npcInsideStoreTransactionDetail) {
		this.npcInsideStoreTransactionDetail = npcInsideStoreTransactionDetail;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public int getTransactionStatusType() {
		return transactionStatusType;
	}

	public void setTransactionStatusType(int transactionStatusType) {
		this.transactionStatusType = transactionStatusType;
	}

}
