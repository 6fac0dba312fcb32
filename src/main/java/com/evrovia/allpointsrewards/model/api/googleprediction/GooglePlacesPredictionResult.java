/*
 * Gson target for a place-autocomplete reply: its list of predictions and its status string.
 */
package com.evrovia.allpointsrewards.model.api.googleprediction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GooglePlacesPredictionResult {

    @SerializedName("predictions")
    public  List<Prediction> predictionsList;

    @SerializedName("status")
    public String status;

}
