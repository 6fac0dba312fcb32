/*
 * Holds one receipt line as two strings read from the JSON keys Description and Amount, so the
 * amount stays text and is never parsed as a number here.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a fuel receipt; also sent back in SaveTransactionRequest.
 */
public class SalesItems implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "Description")
	private String description;
	@SerializedName(value = "Amount")
	private String amount;

	public String getDescription() {
		return description;
	}

	public String getAmount() {
		return amount;
	}
}
