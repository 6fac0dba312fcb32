/*
 * Request carrying a list of PMFuelPriceRequest entries under "FuelPricePerPlace", on top of the
 * parameters inherited from CommonRequestParameters.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PMRequest extends CommonRequestParameters {

    /**
     * Stays null until set, and Gson's default output leaves null fields out.
     */
    @SerializedName(value = "FuelPricePerPlace")
    private ArrayList<PMFuelPriceRequest> fuelPricePerPlace;

    public ArrayList<PMFuelPriceRequest> getFuelPricePerPlace() {
        return fuelPricePerPlace;
    }

    public void setFuelPricePerPlace(ArrayList<PMFuelPriceRequest> fuelPricePerPlace) {
        this.fuelPricePerPlace = fuelPricePerPlace;
    }
}
