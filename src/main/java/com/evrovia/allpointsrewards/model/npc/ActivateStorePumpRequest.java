/*
 * Request body that Gson serializes with the keys Token, Store and MerchantID: a session token, a
 * store object and a merchant ID. Plain getters and setters hold the values without checking them.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivateStorePumpRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Token")
	private String authToken;

	/**
	 * The NPCStore is written as a nested JSON object under "Store".
	 */
	@SerializedName("Store")
	private NPCStore npcStore;

	@SerializedName("MerchantID")
	private String merchantID;

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public NPCStore getNpcStore() {
		return npcStore;
	}

	public void setNpcStore(NPCStore npcStore) {
		this.npcStore = npcStore;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
}
