/*
 * Bundles one transaction header with its list of sales detail lines, the two parts Gson writes
 * and reads under the keys Transaction and SalesDetail.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NPCPayment implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "Transaction")
	private NPCTransaction npcTransaction;

	/**
	 * Each list element must itself be Serializable for Java serialization of a payment to
	 * succeed, and a missing SalesDetail key leaves the list null.
	 */
	@SerializedName(value = "SalesDetail")
	private ArrayList<NPCSalesDetail> npcSalesDetails;

	public NPCTransaction getNpcTransaction() {
		return npcTransaction;
	}

	public void setNpcTransaction(NPCTransaction npcTransaction) {
		this.npcTransaction = npcTransaction;
	}

	public ArrayList<NPCSalesDetail> getNpcSalesDetails() {
		return npcSalesDetails;
	}

	public void setNpcSalesDetails(ArrayList<NPCSalesDetail> npcSalesDetails) {
		this.npcSalesDetails = npcSalesDetails;
	}

}
