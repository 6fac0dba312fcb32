/*
 * Holds a read-only media entry as Gson parses it: a URL, a content type string and a video unique
 * id.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image or video of a deal, reward or product. DealDetails and RewardDetails parcel their
 * lists with writeList, which needs each element to be Serializable or Parcelable.
 */
public class RewardContents implements Serializable {

	/**
	 * The stream version is fixed, so lists written into a parcel with writeList read back into
	 * this same class.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "Url")
	private String url;
	@SerializedName(value = "ContentType")
	private String contentType;
	@SerializedName(value = "VideoUniqueId")
	private String videoUniqueId;

	public String getUrl() {
		return url;
	}

	public String getContentType() {
		return contentType;
	}

	public String getVideoUniqueId() {
		return videoUniqueId;
	}
}
