/*
 * A ProductDetailCategories subtype made Parcelable. writeToParcel writes name, information and
 * imageUrl, and CREATOR rebuilds an instance through the Parcel constructor, which reads the same
 * three.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceDetailCategories extends ProductDetailCategories {

	public static final Parcelable.Creator<PlaceDetailCategories> CREATOR = new Parcelable.Creator<PlaceDetailCategories>() {

		@Override
		public PlaceDetailCategories createFromParcel(Parcel source) {
			return new PlaceDetailCategories(source);

		}

		@Override
		public PlaceDetailCategories[] newArray(int size) {

			return new PlaceDetailCategories[size];
		}
	};

	public PlaceDetailCategories() {
	}

	/**
	 * Reads in the exact order writeToParcel writes; changing one order without the other swaps
	 * field values between name, information and imageUrl.
	 */
	public PlaceDetailCategories(Parcel source) {
		this.name = source.readString();
		this.information = source.readString();

		this.imageUrl = source.readString();
	}

	@Override
	public String toString() {
		return "PlaceDetailCategories [name=" + name + ", information=" + information + "ImageUrl=" + imageUrl + "]";
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.information);
		dest.writeString(this.imageUrl);
	}

}
