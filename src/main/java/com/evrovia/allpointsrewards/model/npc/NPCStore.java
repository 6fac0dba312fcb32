/*
 * Pairs a store number with a pump number. Both are ints that Gson maps from StoreID and PumpID,
 * and both stay 0 when their keys are absent.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NPCStore implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "StoreID")
	private int storeID;

	@SerializedName(value = "PumpID")
	private int pumpID;

	public int getStoreID() {
		return storeID;
	}

	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}

	public int getPumpID() {
		return pumpID;
	}

	public void setPumpID(int pumpID) {
		this.pumpID = pumpID;
	}

}
