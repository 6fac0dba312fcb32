/*
 * Holds one detail row parsed by Gson and passed between screens as a Parcelable. Its four strings
 * form the parcel layout, which the Parcel constructor and writeToParcel must keep in the same
 * order.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One feature row of a deal, reward, product or place detail (places, deals, rewards, feedback...).
 * information names the action, groupId the group (99999900, 99999901, 99999902, 99999904).
 * PlaceDetailCategories extends it with its own parcel layout.
 */
public class ProductDetailCategories implements Parcelable {

	/**
	 * Unlike the other three fields, this one is private, so a subclass reaches it only through
	 * getGroupId.
	 */
	@SerializedName(value = "GroupId")
	private String groupId;
	/**
	 * Protected: PlaceDetailCategories parcels these three itself.
	 */
	@SerializedName(value = "Name")
	protected String name;
	@SerializedName(value = "Information")
	protected String information;
	@SerializedName(value = "ImageUrl")
	protected String imageUrl;

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public String getInformation() {
		return information;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Empty constructor for creating a row without a parcel, alongside the Parcel constructor.
	 */
	public ProductDetailCategories() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public ProductDetailCategories(Parcel in) {
		groupId = in.readString();
		name = in.readString();
		information = in.readString();
		imageUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is groupId, name, information, imageUrl. Any change here needs the same
		// change in the Parcel constructor, or values land in the wrong fields.
		dest.writeString(groupId);
		dest.writeString(name);
		dest.writeString(information);
		dest.writeString(imageUrl);
	}

	/**
	 * Parcelable requires this static field. It rebuilds a row through the Parcel constructor and
	 * allocates arrays when a typed list of rows is read.
	 */
	public static final Parcelable.Creator<ProductDetailCategories> CREATOR = new Parcelable.Creator<ProductDetailCategories>() {
		@Override
		public ProductDetailCategories createFromParcel(Parcel in) {
			return new ProductDetailCategories(in);
		}

		@Override
		public ProductDetailCategories[] newArray(int size) {
			return new ProductDetailCategories[size];
		}
	};
}
