/*
 * Write-only pair of a place id and a fuel price, both as text. Gson reads the fields directly
 * when serializing, so no getters are needed.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of PMRequest.FuelPricePerPlace.
 */
public class PMFuelPriceRequest {

	@SerializedName(value = "PlaceId")
	private String placeId;
	@SerializedName(value = "FuelPrice")
	private String fuelPrice;

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public void setFuelPrice(String fuelPrice) {
		this.fuelPrice = fuelPrice;
	}
}
