/*
 * Holds the home screen answer: slide images and product images, both lists of
 * WelcomeScreenImageList, a video given by URL and unique id, and the usual error code and
 * message. Each list is null when its key is absent.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeScreenResponse {

	@SerializedName(value = "SlideImageList")
	private ArrayList<WelcomeScreenImageList> slideImageList;
	@SerializedName(value = "ProductImageList")
	private ArrayList<WelcomeScreenImageList> productImageList;
	@SerializedName(value = "VideoUrl")
	private String videoUrl;
	@SerializedName(value = "VideoUniqueId")
	private String videoUniqueId;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public ArrayList<WelcomeScreenImageList> getSlideImageList() {
		return slideImageList;
	}

	public ArrayList<WelcomeScreenImageList> getProductImageList() {
		return productImageList;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoUniqueId() {
		return videoUniqueId;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * This is the only setter, so errorCode can be overwritten after parsing while the lists and
	 * video fields keep what Gson read.
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
