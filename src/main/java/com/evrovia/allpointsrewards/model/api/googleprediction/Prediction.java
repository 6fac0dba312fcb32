/*
 * Gson target for one autocomplete prediction: description, identifiers, matched spans, types and
 * terms.
 */
package com.evrovia.allpointsrewards.model.api.googleprediction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Prediction {

    @SerializedName("description")
    public String description;

    @SerializedName("id")
    public String id;

    @SerializedName("matched_substrings")
    public List<MatchedSubString> matchedSubstringsList;

    @SerializedName("reference")
    public String reference;

    @SerializedName("types")
    public List<String> types;

    public List<Terms> terms;
}
