/*
 * Pairs an image file path with a last accessed time and is Serializable with a fixed
 * serialVersionUID. Equality and hashing use only the path, so two entries for one path with
 * different times count as equal in sets and maps.
 */
package com.evrovia.allpointsrewards.model;

import java.io.Serializable;

public class ImageDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageFilePath;
	private long lastAccessedTime;
	
	public ImageDetails() {
		
	}
	
	public ImageDetails(String imageFilePath, long lastAccessedTime) {
		this.imageFilePath = imageFilePath;
		this.lastAccessedTime = lastAccessedTime;
	}

	public String getImageFilePath() {
		return imageFilePath;
	}

	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	public long getLastAccessedTime() {
		return lastAccessedTime;
	}

	public void setLastAccessedTime(long lastAccessedTime) {
		this.lastAccessedTime = lastAccessedTime;
	}

	/**
	 * Returns false for null and for any object that is not an ImageDetails.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ImageDetails) {
			ImageDetails imageDetail = (ImageDetails)o;
			return this.imageFilePath.equals(imageDetail.imageFilePath);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return imageFilePath == null ? 0 : imageFilePath.hashCode();
	}
	
	
	
}
