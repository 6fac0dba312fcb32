/*
 * Holds a place record from the server: device and login ids, a favorite flag and a rating, all
 * kept as Strings by Gson. Identity rests on communityPlaceId alone, since equals and hashCode
 * both use only that id.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class CommunityPlaceResponse {

	@SerializedName(value = "DeviceId")
	private String deviceId;
	@SerializedName(value = "CommunityPlaceId")
	private String communityPlaceId;
	@SerializedName(value = "IsFavorite")
	private String isFavorite;
	@SerializedName(value = "LoginId")
	private String loginId;
	@SerializedName(value = "Rating")
	private String rating;
	
	public String getCommunityPlaceId() {
		return communityPlaceId;
	}
	public void setCommunityPlaceId(String communityPlaceId) {
		this.communityPlaceId = communityPlaceId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getIsFavorite() {
		return isFavorite;
	}
	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}

	@Override
	public boolean equals(Object o) {
		// Two objects with the same communityPlaceId but different rating or favorite values count
		// as equal, so a HashSet keeps only one of them.
		boolean isEqual = false;
		if(o!=null){
			CommunityPlaceResponse  other = (CommunityPlaceResponse) o;
			isEqual = communityPlaceId.equals(other.getCommunityPlaceId());
		}

		return isEqual;
	}
	
	@Override
	public int hashCode() {
	    return communityPlaceId == null ? 0 : communityPlaceId.hashCode();
	}
}
