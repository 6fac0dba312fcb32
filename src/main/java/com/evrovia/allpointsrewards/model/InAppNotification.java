/*
 * Describes one in-app notification parsed by Gson. Each field reads the JSON key named in its
 * annotation, and all of them are Strings: ids, type, action, display text, icon URL, count and
 * colour code.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or changing
 * fields changes that id, and bytes written before the change can then no longer be read back.
 */
public class InAppNotification implements Serializable {

	@SerializedName(value = "InAppNotificationId")
	private String inAppNotificationId;
	@SerializedName(value = "NotificationType")
	private String notificationType;
	@SerializedName(value = "Action")
	private String action;
	/**
	 * Kept as the raw string from the reply; nothing here turns it into a colour value.
	 */
	@SerializedName(value = "ColorCode")
	private String colorCode; 
	/**
	 * A count held as text, so any numeric use needs parsing by the caller.
	 */
	@SerializedName(value = "Count")
	private String count;
	@SerializedName(value = "EntityId")
	private String entityId;
	@SerializedName(value = "HeaderText")
	private String headerText;
	@SerializedName(value = "ImageIconUrl")
	private String imageIconUrl;
	@SerializedName(value = "InfoText")
	private String infoText;
	/**
	 * Like the other ids here this is a String, so ids compare as text rather than as numbers.
	 */
	@SerializedName(value = "RewardInfoId")
	private String rewardInfoId;

	
	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public String getImageIconUrl() {
		return imageIconUrl;
	}

	public void setImageIconUrl(String imageIconUrl) {
		this.imageIconUrl = imageIconUrl;
	}

	public String getInAppNotificationId() {
		return inAppNotificationId;
	}

	public void setInAppNotificationId(String inAppNotificationId) {
		this.inAppNotificationId = inAppNotificationId;
	}

	public String getInfoText() {
		return infoText;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	public String getRewardInfoId() {
		return rewardInfoId;
	}

	public void setRewardInfoId(String rewardInfoId) {
		this.rewardInfoId = rewardInfoId;
	}
}
