/*
 * Request body that Gson serializes for a store search: a latitude and longitude as floats, a
 * range in miles and a merchant ID, under the keys SourceLatitude, SourceLongitude, RangeMiles and
 * MerchantID.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NPCFindStoresRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Serialized under "SourceLatitude" whatever the field is called. As a float, a coordinate
	 * near 100 degrees has a step of about 0.0000076 degrees, under a meter.
	 */
	@SerializedName("SourceLatitude")
	private float storeLatitude;

	@SerializedName("SourceLongitude")
	private float storeLongitude;

	/**
	 * A primitive, so it is sent as 0.0 if never set.
	 */
	@SerializedName("RangeMiles")
	private float rangeMiles;

	@SerializedName("MerchantID")
	private String merchantID;

	public float getStoreLatitude() {
		return storeLatitude;
	}

	public void setStoreLatitude(float storeLatitude) {
		this.storeLatitude = storeLatitude;
	}

	public float getStoreLongitude() {
		return storeLongitude;
	}

	public void setStoreLongitude(float storeLongitude) {
		this.storeLongitude = storeLongitude;
	}

	public float getRangeMiles() {
		return rangeMiles;
	}

	public void setRangeMiles(float rangeMiles) {
		this.rangeMiles = rangeMiles;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
}
