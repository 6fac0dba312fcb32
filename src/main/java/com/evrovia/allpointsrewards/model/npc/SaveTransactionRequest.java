/*
 * Write-only payload for saving a fuel sale: callers fill it through setters, and Gson writes each
 * field under the key in its SerializedName annotation, beside whatever CommonRequestParameters
 * adds. There are no getters, so nothing here reads the values back. Any primitive field left
 * unset keeps its default of 0.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.evrovia.allpointsrewards.model.CommonRequestParameters;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Stores a finished fuel transaction on the backend.
 */
public class SaveTransactionRequest extends CommonRequestParameters {

	@SerializedName(value = "Amount")
	private double amount;
	@SerializedName(value = "CardId")
	private int cardId;
	/**
	 * The e-mail the user signed in to the payment card with; NPCRequest sends it under the
	 * same key.
	 */
	@SerializedName(value = "Email")
	private String username;
	/**
	 * Plain text with no format applied here, so the caller's string goes out exactly as given.
	 */
	@SerializedName(value = "CardTransactionDate")
	private String cardTransactionDate;
	/**
	 * A float, while the sale amount above is a double, so the price carries less precision than
	 * the amount.
	 */
	@SerializedName(value = "FuelPrice")
	private float fuelPrice;
	@SerializedName(value = "FuelType")
	private String fuelType;
	@SerializedName(value = "PumpID")
	private int pumpID;
	@SerializedName(value = "StoreId")
	private int storeId;
	@SerializedName(value = "SalesItems")
	private ArrayList<SalesItems> salesItems;

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setCardTransactionDate(String cardTransactionDate) {
		this.cardTransactionDate = cardTransactionDate;
	}

	public void setFuelPrice(float fuelPrice) {
		this.fuelPrice = fuelPrice;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public void setPumpID(int pumpID) {
		this.pumpID = pumpID;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public void setSalesItems(ArrayList<SalesItems> salesItems) {
		// The caller's list is stored, not copied, so changes made to it before serialization show
		// up in the request.
		this.salesItems = salesItems;
	}
}
