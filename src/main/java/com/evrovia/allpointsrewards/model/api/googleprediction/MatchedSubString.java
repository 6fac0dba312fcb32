/*
 * Gson target for one matched span in a prediction's text, as offset and length.
 */
package com.evrovia.allpointsrewards.model.api.googleprediction;

import com.google.gson.annotations.SerializedName;

public class MatchedSubString {

    @SerializedName("length")
    public int length;

    @SerializedName("offset")
    public int offset;
}
