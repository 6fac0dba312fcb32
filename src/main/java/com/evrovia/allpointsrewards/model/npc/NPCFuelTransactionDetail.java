/*
 * Carries the fuel-specific part of a transaction result as Gson maps it from JSON. It adds a pump
 * number, fuel type, price, quantity, unit and an approval code on top of what its parent type
 * holds.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reads the inherited fields from the same JSON object, and it rejects the class if a parent
 * field uses one of these same key names.
 */
public class NPCFuelTransactionDetail extends NPCInsideStoreTransactionDetail {

	@SerializedName(value = "NpcApprovalCode")
	private String npcApprovalCode;

	/**
	 * Gson binds by field and annotation, so the wire key stays SalesItems whatever the accessors
	 * are called, and the list stays null when the key is absent.
	 */
	@SerializedName(value = "SalesItems")
	private ArrayList<SalesItems> salesItemses;

	@SerializedName(value = "PumpID")
	private int pumpID;

	@SerializedName(value = "FuelType")
	private String fuelType;

	@SerializedName(value = "FuelPrice")
	private float fuelPrice;

	/**
	 * Read together with unitsOfMeasure, which names the unit this number is in.
	 */
	@SerializedName(value = "Quantity")
	private float quantity;

	@SerializedName(value = "UnitsOfMeasure")
	private String unitsOfMeasure;

	public String getNpcApprovalCode() {
		return npcApprovalCode;
	}

	public void setNpcApprovalCode(String npcApprovalCode) {
		this.npcApprovalCode = npcApprovalCode;
	}

	public ArrayList<SalesItems> getSalesItems() {
		return salesItemses;
	}

	public void setSalesItems(ArrayList<SalesItems> salesItemses) {
		this.salesItemses = salesItemses;
	}

	public int getPumpID() {
		return pumpID;
	}

	public void setPumpID(int pumpID) {
		this.pumpID = pumpID;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public float getFuelPrice() {
		return fuelPrice;
	}

	public void setFuelPrice(float fuelPrice) {
		this.fuelPrice = fuelPrice;
	}

	public float getQuantity() {
		return quantity;
	}

	public void setQuantity(float quantity) {
		this.quantity = quantity;
	}

	public String getUnitsOfMeasure() {
		return unitsOfMeasure;
	}

	public void setUnitsOfMeasure(String unitsOfMeasure) {
		this.unitsOfMeasure = unitsOfMeasure;
	}

}
