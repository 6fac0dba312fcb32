/*
 * Holds one category record as Gson reads it from JSON keys such as CategoryId and Count, and lets
 * it travel between Android components as a Parcelable. writeToParcel flattens the eight fields
 * into a Parcel, and the Parcel constructor, reached through CREATOR and CategoriesCreator, reads
 * them back in the same order. Getters and setters give plain access to each field, and none of
 * them checks or converts values.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Categories implements Parcelable {

	@SerializedName(value = "CategoryId")
	private String categoryID;
	@SerializedName(value = "CategoryName")
	private String categoryName;
	@SerializedName(value = "ImageUrl")
	private String imageUrl;
	@SerializedName(value = "Count")
	private int count;
	@SerializedName(value = "IsSpecial")
	private boolean isSpecial;
	@SerializedName(value = "SubCategory")
	private String subCategory;
	@SerializedName(value = "Branded")
	private String branded;
	@SerializedName(value = "SiteCategorySearchKeywords")
	private String siteCategorySearchKeywords;

	public Categories(){}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
	 * so moving or adding a read without the matching write shifts every later field. isSpecial
	 * comes back from an int: 1 gives true, 0 gives false, and any other non-zero value also gives
	 * true.
	 */
	public Categories(Parcel source){
		this.categoryID = source.readString();
		this.categoryName = source.readString();
		this.imageUrl = source.readString();
		this.count = source.readInt();
		this.isSpecial = source.readInt() != 0;
		this.subCategory = source.readString();
		this.branded = source.readString();
		this.siteCategorySearchKeywords = source.readString();
	}

	public String getBranded() {
		return branded;
	}

	public void setBranded(String branded) {
		this.branded = branded;
	}

	public String getSiteCategorySearchKeywords() {
		return siteCategorySearchKeywords;
	}

	public void setSiteCategorySearchKeywords(String siteCategorySearchKeywords) {
		this.siteCategorySearchKeywords = siteCategorySearchKeywords;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public boolean isSpecial() {
		return isSpecial;
	}

	public void setSpecial(boolean isSpecial) {
		this.isSpecial = isSpecial;
	}

	@Override
	public String toString() {
		return "Categoriess [categoryID=" + categoryID + ", categoryName="
				+ categoryName + ", imageUrl=" + imageUrl + ", count=" + count
				+ ", subCategory=" + subCategory + ", branded=" + branded
				+ ", siteCategorySearchKeywords=" + siteCategorySearchKeywords
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.categoryID);
		dest.writeString(this.categoryName);
		dest.writeString(this.imageUrl);
		dest.writeInt(this.count);
		dest.writeInt(this.isSpecial ? 1 : 0);
		dest.writeString(subCategory);
		dest.writeString(branded);
		dest.writeString(siteCategorySearchKeywords);
	}
	
	public static final Parcelable.Creator<Categories> CREATOR = new CategoriesCreator();
}
