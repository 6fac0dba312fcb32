/*
 * Maps a postal code lookup reply whose JSON uses the lower-case keys "code" and
 * "totalResultsCount". The count is kept as text, so callers must parse it before using it as a
 * number.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class PostalCodeResponse {

    @SerializedName("code")
    private Code codeDetail;

    @SerializedName("totalResultsCount")
    private String totalResultsCount;

    public Code getCodeDetail() {
        return codeDetail;
    }

    public void setCodeDetail(Code codeDetail) {
        this.codeDetail = codeDetail;
    }

    public String getTotalResultsCount() {
        return totalResultsCount;
    }

    public void setTotalResultsCount(String totalResultsCount) {
        this.totalResultsCount = totalResultsCount;
    }

}
