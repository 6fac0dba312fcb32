/*
 * Holds the header of one payment transaction: ids for the transaction, merchant, store, lane and
 * operator, a date string, an amount, a payment type and an auth code. Gson maps each field to the
 * key in its annotation, and each getter and setter only reads or writes its one field.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NPCTransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "TransactionID")
	private String transactionID;

	@SerializedName(value = "MerchantID")
	private String merchantID;

	/**
	 * StoreID is an int while the other ids are strings, so a non-numeric store id in the JSON
	 * makes Gson throw while parsing.
	 */
	@SerializedName(value = "StoreID")
	private int storeID;

	@SerializedName(value = "LaneID")
	private String laneID;

	@SerializedName(value = "OperatorID")
	private String operatorID;

	/**
	 * The date is kept as an unparsed string, so its format is whatever the JSON carries.
	 */
	@SerializedName(value = "TransactionDate")
	private String transactionDate;

	/**
	 * A missing Amount key leaves 0.0, which cannot be told apart from a real zero amount.
	 */
	@SerializedName(value = "Amount")
	private double amount;

	/**
	 * The JSON key TransactionType holds the enum constant name, Fuel or InsideStore, and Gson
	 * sets null for any other string.
	 */
	@SerializedName(value = "TransactionType")
	private NPCTransactionPaymentType npcTransactionPaymentType;

	@SerializedName(value = "AuthCode")
	private String authCode;

	public NPCTransactionPaymentType getNpcTransactionPaymentType() {
		return npcTransactionPaymentType;
	}

	public void setNpcTransactionPaymentType(NPCTransactionPaymentType npcTransactionPaymentType) {
		this.npcTransactionPaymentType = npcTransactionPaymentType;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public int getStoreID() {
		return storeID;
	}

	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}

	public String getLaneID() {
		return laneID;
	}

	public void setLaneID(String laneID) {
		this.laneID = laneID;
	}

	public String getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(String operatorID) {
		this.operatorID = operatorID;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

}
