/*
 * Lists the two kinds of transaction, which Gson writes and reads by constant name.
 */
package com.evrovia.allpointsrewards.model.npc;

public enum NPCTransactionPaymentType {
	Fuel,
	InsideStore
}
