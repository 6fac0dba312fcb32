/*
 * Extends ConsumerRequest, so Gson fills the inherited consumer profile fields from the same reply
 * as the loyalty flag and the error code and message declared here. toString reads those inherited
 * fields directly by name. They must therefore stay visible to this subclass, and renaming one in
 * ConsumerRequest breaks this method.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class ConsumerDetailResponse extends ConsumerRequest{

	@SerializedName(value = "IsLoyaltyRewardId")
	private boolean iSLoyaltyRewardId;
	
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;
	
	/**
	 * The JSON key is IsLoyaltyRewardId.
	 */
	public boolean isLoyaltyRewardId() {
		return iSLoyaltyRewardId;
	}

	public void setLoyaltyRewardId(boolean iSLoyaltyRewardId) {
		this.iSLoyaltyRewardId = iSLoyaltyRewardId;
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

	@Override
	public String toString() {
		// Prints the error fields first, then the inherited profile fields. The loyalty flag, and
		// any ConsumerRequest field not named here, do not appear.
		return "ConsumerDetailResponse [errorCode=" + errorCode
				+ ", errorMessage=" + errorMessage + ", adderssLine1="
				+ adderssLine1 + ", addressLine2=" + addressLine2
				+ ", alertType=" + alertType + ", answer=" + answer
				+ ", auditLoginId=" + auditLoginId + ",  birthDate="
				+ consumerBirthDate + ", cellNumber=" + cellNumber
				+ ", city=" + city + ", country=" + country + ", emailId="
				+ emailId + ", faxNumber=" + faxNumber + ", firstName="
				+ firstName + ", isLoyaltyConsumer=" + isLoyaltyConsumer
				+ ", isReceive3rdPartyOffers=" + isReceive3rdPartyOffers
				+ ", isReceiveOutsiteOffers=" + isReceiveOutsiteOffers
				+ ", isUseDST=" + isUseDST + ", lastName=" + lastName
				+ ", loginPassword=" + loginPassword + ", loyaltyRFID="
				+ loyaltyRFId + ", phone=" + phone + ", postalCode="
				+ postalCode + ", securityQuestionsId=" + securityQuestionsId
				+ ", sex=" + sex + ", state=" + state + ", statusTypeId="
				+ statusTypeId + ", timeZone=" + timeZone + ", uRL=" + url + "]";
	}
	
	
}
