/*
 * Holds a screen-level server reply that Gson fills from JSON. It says whether push notifications
 * are on and carries a message for the user, flags for showing that message or quitting the app,
 * error fields and an environment name. The class also implements Serializable, so it can be
 * passed or stored with Java serialization. It only stores values and makes no decisions.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonScreenResponse implements Serializable{

	/**
	 * Fixed at 1. Java serialization checks this value when reading, so data saved with an older
	 * field layout is still accepted after fields change, and fields absent from that data are
	 * left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "IsPushNotificationOn")
	private boolean isPushNotificationOn;
	@SerializedName(value = "MessageToUser")
	private String messageToUser;
	@SerializedName(value = "QuitApp")
	private boolean quitApp;
	@SerializedName(value = "ShowMessage")
	private boolean showMessage;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;
	@SerializedName(value = "Environment")
	private String environment;
	

	public boolean isPushNotificationOn() {
		return isPushNotificationOn;
	}

	public void setPushNotificationOn(boolean isPushNotificationOn) {
		this.isPushNotificationOn = isPushNotificationOn;
	}

	public String getMessageToUser() {
		return messageToUser;
	}

	public void setMessageToUser(String messageToUser) {
		this.messageToUser = messageToUser;
	}

	public boolean isQuitApp() {
		return quitApp;
	}

	public void setQuitApp(boolean quitApp) {
		this.quitApp = quitApp;
	}

	public boolean isShowMessage() {
		return showMessage;
	}

	public void setShowMessage(boolean showMessage) {
		this.showMessage = showMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}
	
}
