/*
 * Carries the server's reply to a check-in, which Gson fills from JSON keys such as RewardPoints,
 * SecondsToNextCheckIn, EarnedRewards and RewardInfo. Error fields, message text, earned points, a
 * countdown to the next allowed check-in and a screen number to redirect to sit side by side, and
 * the class does no checking between them. Two getter and setter pairs reach the same earnRewards
 * list.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckInPlaceResponse {

	@SerializedName(value = "InfoId")
	private String infoId;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;
	@SerializedName(value = "MessageHeader")
	private String messageHeader;
	@SerializedName(value = "CheckInMessage")
	private String checkInMessage;
	@SerializedName(value = "RewardPoints")
	private int rewardPoints;
	@SerializedName(value = "SecondsToNextCheckIn")
	private int secondsToNextCheckIn;
	private int response;
	@SerializedName(value = "EarnedRewards")
	private ArrayList<EarnReward> earnRewards;
	@SerializedName(value = "RewardInfo")
	private RewardsInfo rewardInfo;
	@SerializedName(value = "RedirectionScreen")
	private int redirectionScreen;
	
	
	public RewardsInfo getRewardInfo() {
		return rewardInfo;
	}

	public void setRewardInfo(RewardsInfo rewardInfo) {
		this.rewardInfo = rewardInfo;
	}

	public ArrayList<EarnReward> getEarnRewards() {
		return earnRewards;
	}

	public void setEarnRewards(ArrayList<EarnReward> earnRewards) {
		this.earnRewards = earnRewards;
	}

	public int getRedirectionScreen() {
		return redirectionScreen;
	}

	public void setRedirectionScreen(int redirectionScreen) {
		this.redirectionScreen = redirectionScreen;
	}

	public String getMessageHeader() {
		return messageHeader;
	}

	public void setMessageHeader(String messageHeader) {
		this.messageHeader = messageHeader;
	}

	public int getResponseType() {
		return response;
	}

	public void setResponse(int response) {
		this.response = response;
	}

	/**
	 * Returns the same list as getEarnRewards. setRewards and setEarnRewards both replace that one
	 * field, so whichever runs last wins.
	 */
	public ArrayList<EarnReward> getRewards() {
		return earnRewards;
	}

	public void setRewards(ArrayList<EarnReward> earnRewards) {
		this.earnRewards = earnRewards;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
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

	public String getCheckInMessage() {
		return checkInMessage;
	}

	public void setCheckInMessage(String checkInMessage) {
		this.checkInMessage = checkInMessage;
	}

	public int getRewardPoints() {
		return rewardPoints;
	}

	public void setRewardPoints(int rewardPoints) {
		this.rewardPoints = rewardPoints;
	}

	public int getSecondsToNextCheckIn() {
		return secondsToNextCheckIn;
	}

	public void setSecondsToNextCheckIn(int secondsToNextCheckIn) {
		this.secondsToNextCheckIn = secondsToNextCheckIn;
	}

	@Override
	public String toString() {
		return "CheckInResponse [errorCode=" + errorCode + ", errorMessage="
				+ errorMessage + ", checkInMessage=" + checkInMessage
				+ ", rewardPoints=" + rewardPoints + ", secondsToNextCheckIn="
				+ secondsToNextCheckIn + "]";
	}

}
