/*
 * Gson-mapped answer to a login check. It carries a login status, the account's login and consumer
 * ids, e-mail, role, date of birth and first name, and an error code and message. Every field is a
 * String and is null when its key is absent.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class CheckLoginResponse {

	/**
	 * "false" when the server rejects the e-mail and password.
	 */
	@SerializedName(value = "LoginStatus")
	private String loginStatus;
	/**
	 * Even the status and date of birth are kept as text, so callers compare and parse strings.
	 */
	@SerializedName(value = "LoginID")
	private String loginID;
	@SerializedName(value = "ConsumerId")
	private String consumerId;
	@SerializedName(value = "Email")
	private String email;
	@SerializedName(value = "Role")
	private String role;
	@SerializedName(value = "DateOfBirth")
	private String dateOfBirth;
	@SerializedName(value = "FirstName")
	private String firstName;
	@SerializedName(value = "ErrorCode")
	private String errorCode;
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;

	public String getLoginStatus() {
		return loginStatus;
	}

	public String getLoginID() {
		return loginID;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public String getEmail() {
		return email;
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

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
