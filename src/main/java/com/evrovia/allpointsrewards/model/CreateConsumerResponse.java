/*
 * Gson-mapped answer to creating a consumer account. It carries a textual success flag, a message,
 * the new account's login and consumer ids, e-mail, role, birth date and first name, whether a
 * loyalty program exists, and an error code and message.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class CreateConsumerResponse {

	/**
	 * The text "true" on success.
	 */
	@SerializedName(value = "Success")
	private String success;
	@SerializedName(value = "Message")
	private String message;
	/**
	 * The keys here, LoginId and EmailId, are spelled differently from LoginID and Email in
	 * CheckLoginResponse; each annotation must match its own answer exactly.
	 */
	@SerializedName(value = "LoginId")
	private String loginId;
	@SerializedName(value = "ConsumerId")
	private String consumerId;
	@SerializedName(value = "EmailId")
	private String emailId;
	@SerializedName(value = "Role")
	private String role;
	@SerializedName(value = "DateOfBirth")
	private String dateOfBirth;
	@SerializedName(value = "FirstName")
	private String firstName;
	/**
	 * The only primitive field, so a missing key reads as false rather than null.
	 */
	@SerializedName(value = "IsLoyaltyProgramPresent")
	private boolean isLoyaltyProgramPresent;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getRole() {
		return role;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getFirstName() {
		return firstName;
	}

	public boolean isLoyaltyProgramPresent() {
		return isLoyaltyProgramPresent;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
