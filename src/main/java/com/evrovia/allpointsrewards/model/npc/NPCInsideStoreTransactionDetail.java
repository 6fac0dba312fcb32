/*
 * Holds a payment result with store id, transaction date and amount. Gson fills it, and it is
 * Serializable so it can be passed or stored whole.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Result of an in-store payment, and the base of NPCFuelTransactionDetail.
 */
public class NPCInsideStoreTransactionDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is an int, so a missing StoreID key reads as 0.
	 */
	@SerializedName(value = "StoreID")
	private int storeID;
	@SerializedName(value = "TransactionDate")
	private String transactionDate;
	/**
	 * Kept as text: the receipt formats it and the save request parses it.
	 */
	@SerializedName(value = "Amount")
	private String amount;

	public int getStoreID() {
		return storeID;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public String getAmount() {
		return amount;
	}
}
