/*
 * Holds three tag image URLs and a reward count. Gson builds it from JSON, code builds it through
 * the no-argument constructor, and the platform rebuilds it from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor handle the same four fields in the same order, three
 * strings then one int, so a change to one needs the same change in the other.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DefaultTags implements Parcelable {
	@SerializedName("TagImageURL1")
	private String tagImageURL1;

	@SerializedName("TagImageURL2")
	private String tagImageURL2;

	@SerializedName("TagImageURL3")
	private String tagImageURL3;

	/**
	 * As a primitive int, the count is 0 when no value is supplied.
	 */
	@SerializedName("TotalRewardCount")
	private int totalRewardCount;

	/**
	 * Reads the three URLs and then the count, in the order writeToParcel writes them; swapping
	 * any two reads would put values into the wrong fields.
	 */
	public DefaultTags(Parcel in) {
		tagImageURL1 = in.readString();
		tagImageURL2 = in.readString();
		tagImageURL3 = in.readString();
		totalRewardCount = in.readInt();
	}

	/**
	 * Declaring the Parcel constructor removes Java's implicit default constructor, so this one is
	 * needed for plain construction; it leaves the URLs null and the count 0.
	 */
	public DefaultTags() {

	}

	public String getTagImageURL1() {
		return tagImageURL1;
	}

	public void setTagImageURL1(String tagImageURL1) {
		this.tagImageURL1 = tagImageURL1;
	}

	public String getTagImageURL2() {
		return tagImageURL2;
	}

	public void setTagImageURL2(String tagImageURL2) {
		this.tagImageURL2 = tagImageURL2;
	}

	public String getTagImageURL3() {
		return tagImageURL3;
	}

	public void setTagImageURL3(String tagImageURL3) {
		this.tagImageURL3 = tagImageURL3;
	}

	public int getTotalRewardCount() {
		return totalRewardCount;
	}

	public void setTotalRewardCount(int totalRewardCount) {
		this.totalRewardCount = totalRewardCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(tagImageURL1);
		out.writeString(tagImageURL2);
		out.writeString(tagImageURL3);
		out.writeInt(totalRewardCount);
	}

	/**
	 * createFromParcel hands the Parcel to the constructor above. For example, newArray(2) returns
	 * two null slots for the platform to fill.
	 */
	public static final Parcelable.Creator<DefaultTags> CREATOR = new Parcelable.Creator<DefaultTags>() {
		public final DefaultTags createFromParcel(Parcel in) {
			return new DefaultTags(in);
		}

		public final DefaultTags[] newArray(int size) {
			return new DefaultTags[size];
		}
	};
}
