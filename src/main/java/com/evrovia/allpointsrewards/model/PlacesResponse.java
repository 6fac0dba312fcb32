/*
 * Holds the reply to a places call: an error code and message, a city center and a list of places,
 * which Gson fills from the keys named in @SerializedName. It is Parcelable, but only errorCode,
 * errorMessage and placeList go through the Parcel. Each place is written and rebuilt through
 * PlaceDetails' own writeToParcel and CREATOR. cityCenter and response are not parceled, so a
 * rebuilt copy holds null and 0 for them.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlacesResponse implements Parcelable {

    private int response;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("ErrorMessage")
    private String errorMessage;

    @SerializedName("CityCenter")
    private CityCenter cityCenter;

    @SerializedName("Places")
    private ArrayList<PlaceDetails> placeList;

    public PlacesResponse(Parcel in) {
        errorCode = in.readString();
        errorMessage = in.readString();
        // Builds a new list rather than filling one, so placeList needs no initializer; a list
        // written as null is read back as null.
        placeList = in.createTypedArrayList(PlaceDetails.CREATOR);
    }

    public PlacesResponse() {

    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public CityCenter getCityCenter() {
        return cityCenter;
    }

    public void setCityCenter(CityCenter cityCenter) {
        this.cityCenter = cityCenter;
    }

    public ArrayList<PlaceDetails> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(ArrayList<PlaceDetails> placeList) {
        this.placeList = placeList;
    }

    /**
     * Returns the value stored by setResponse, which is 0 until that is called.
     */
    public int getResponseType() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "PlacesResponse [errorCode=" + errorCode
                + ", errorMessage=" + errorMessage + ", placeList=" + placeList
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (two strings, then the typed list) must match the reads in the Parcel
        // constructor.
        dest.writeString(errorCode);
        dest.writeString(errorMessage);
        dest.writeTypedList(placeList);
    }

    public static final Parcelable.Creator<PlacesResponse> CREATOR = new Parcelable.Creator<PlacesResponse>() {
        @Override
        public PlacesResponse createFromParcel(Parcel in) {
            return new PlacesResponse(in);
        }

        @Override
        public PlacesResponse[] newArray(int size) {
            return new PlacesResponse[size];
        }
    };
}
