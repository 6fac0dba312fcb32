/*
 * Wraps one TransactionResultQuery under the JSON key Query.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java serialization derives one from the class shape, so
 * changing its members changes that id.
 */
public class NPCGetTransactionResultRequest implements Serializable {

	@SerializedName(value = "Query")
	private TransactionResultQuery transactionResultQuery;

	public TransactionResultQuery getTransactionResultQuery() {
		return transactionResultQuery;
	}

	public void setTransactionResultQuery(TransactionResultQuery transactionResultQuery) {
		this.transactionResultQuery = transactionResultQuery;
	}

}
