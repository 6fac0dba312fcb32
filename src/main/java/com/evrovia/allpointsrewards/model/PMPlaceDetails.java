/*
 * Holds a place's identity, address, coordinates, distance, image and fuel-price fields, plus an
 * error pair, all filled by Gson and passed between components as a Parcelable. Apart from
 * setErrorMessage, the getters only expose what Gson set, and country has no getter although it is
 * parcelled. The class writes itself to a parcel but declares no Parcel constructor or CREATOR, so
 * reading such a parcel back relies on code that follows writeToParcel's order exactly.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A place as the place-manager lists give it (PMPlacesResponse), and the base of PlaceDetails.
 * The fields are protected because PlaceDetails parcels them in its own layout; a key declared
 * there must not repeat one of these, or Gson refuses the class.
 */
public class PMPlaceDetails implements Parcelable {

	@SerializedName(value = "PlaceId")
	protected String placeID;
	@SerializedName(value = "PlaceName")
	protected String placeName;
	@SerializedName(value = "Address1")
	protected String address1;
	@SerializedName(value = "Address2")
	protected String address2;
	@SerializedName(value = "City")
	protected String city;
	@SerializedName(value = "State")
	protected String state;
	@SerializedName(value = "Country")
	protected String country;
	/**
	 * A missing Latitude or Longitude key leaves 0.0, which is a valid coordinate, so absence
	 * cannot be told from the value alone.
	 */
	@SerializedName(value = "Latitude")
	protected double latitude;
	@SerializedName(value = "Longitude")
	protected double longitude;
	/**
	 * Miles as text; "99+" and "-1" are special values.
	 */
	@SerializedName(value = "Distance")
	protected String distance;
	@SerializedName(value = "ImageName")
	protected String imageName;
	/**
	 * Price as text whose last character is shown as a superscript.
	 */
	@SerializedName(value = "FuelPrice")
	protected String fuelPrice;
	@SerializedName(value = "FuelType")
	protected String fuelType;
	@SerializedName(value = "FuelBrandIcon")
	protected String fuelBrandIcon;
	/**
	 * "2" selects the second price layout of the place-manager list.
	 */
	@SerializedName(value = "FuelPriceDisplayType")
	protected String fuelPriceDisplayType;
	/**
	 * This is kept as the server's text; nothing in this class parses it as a date.
	 */
	@SerializedName(value = "LastEditedDate")
	protected String lastEditedDate;
	/**
	 * The error pair lives on the place object itself, so the same type carries both place data
	 * and a server error.
	 */
	@SerializedName(value = "ErrorCode")
	protected String errorCode;
	@SerializedName(value = "ErrorMessage")
	protected String errorMessage;

	public String getPlaceID() {
		return placeID;
	}

	public String getPlaceName() {
		return placeName;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDistance() {
		return distance;
	}

	public String getImageName() {
		return imageName;
	}

	public String getFuelPrice() {
		return fuelPrice;
	}

	public String getFuelType() {
		return fuelType;
	}

	public String getFuelBrandIcon() {
		return fuelBrandIcon;
	}

	public String getFuelPriceDisplayType() {
		return fuelPriceDisplayType;
	}

	public String getLastEditedDate() {
		return lastEditedDate;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * This is the only setter, letting code attach an error message to a place after parsing.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no special contents flag is reported.
		return 0;
	}

	/**
	 * PlaceDetails overrides this with its own layout, which carries these fields too.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel layout is seven strings, then latitude and longitude as doubles, then nine
		// strings. A reader that takes types or positions in any other order shifts every later
		// field.
		dest.writeString(placeID);
		dest.writeString(placeName);
		dest.writeString(address1);
		dest.writeString(address2);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(country);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(distance);
		dest.writeString(imageName);
		dest.writeString(fuelPrice);
		dest.writeString(fuelType);
		dest.writeString(fuelBrandIcon);
		dest.writeString(fuelPriceDisplayType);
		dest.writeString(lastEditedDate);
		dest.writeString(errorCode);
		dest.writeString(errorMessage);
	}
}
