/*
 * Gives each transaction status a fixed int code from 0 to 3, which callers read through getValue
 * rather than ordinal.
 */
package com.evrovia.allpointsrewards.model.npc;

public enum TransactionStatusType {

	TransactionNotFound(0),
	InProgress(1),
	FuelTransactionComplete(2),
	InsideStoreTransactionComplete(3);

	private final int value;

	TransactionStatusType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

}
