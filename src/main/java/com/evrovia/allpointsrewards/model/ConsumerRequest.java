/*
 * Carries the consumer fields of a request body, each bound by Gson's @SerializedName to the key
 * it takes in JSON. Callers fill only the fields a given call needs through the setters and leave
 * the rest unset. No method checks, derives or links any value, so each getter returns exactly
 * what was last set or read from JSON. It extends CommonRequestParameters, so Gson also writes any
 * fields that class declares.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConsumerRequest extends CommonRequestParameters {

	/**
	 * Private, unlike most fields here, so subclasses reach retailerId and deviceToken only
	 * through their getters and setters.
	 */
	@SerializedName(value = "RetailerId")
	private String retailerId;
	@SerializedName(value = "DeviceToken")
	private String deviceToken;
	@SerializedName(value = "URL")
	protected String url;
	/**
	 * Read and written by getBirthDate and setBirthDate under the key DateOfBirth;
	 * consumerBirthDate below is a separate field under BirthDate, so setting one leaves the other
	 * unset.
	 */
	@SerializedName(value = "DateOfBirth")
	protected String birthDate;
	/**
	 * Exposed as getAddressLine1 and setAddressLine1 whatever the field is called; the JSON key
	 * AddressLine1 comes from the annotation, not from the field name.
	 */
	@SerializedName(value = "AddressLine1")
	protected String adderssLine1;
	@SerializedName(value = "AddressLine2")
	protected String addressLine2;
	@SerializedName(value = "AlertType")
	protected String alertType;
	@SerializedName(value = "Answer")
	protected String answer;
	@SerializedName(value = "AuditLoginId")
	protected String auditLoginId;
	@SerializedName(value = "CellNumber")
	protected String cellNumber;
	@SerializedName(value = "City")
	protected String city;
	@SerializedName(value = "Country")
	protected String country;
	@SerializedName(value = "EmailId")
	protected String emailId;
	@SerializedName(value = "FaxNumber")
	protected String faxNumber;
	@SerializedName(value = "FirstName")
	protected String firstName;
	/**
	 * These four flags use Boolean rather than boolean, so an unset flag stays null instead of
	 * false; with Gson's default settings a null field is left out of the JSON rather than sent as
	 * false.
	 */
	@SerializedName(value = "IsLoyaltyConsumer")
	protected Boolean isLoyaltyConsumer;
	@SerializedName(value = "IsReceive3rdPartyOffers")
	protected Boolean isReceive3rdPartyOffers;
	@SerializedName(value = "IsReceiveOutsiteOffers")
	protected Boolean isReceiveOutsiteOffers;
	@SerializedName(value = "IsUseDST")
	protected Boolean isUseDST;
	@SerializedName(value = "LastName")
	protected String lastName;
	/**
	 * Sent under the key Password, while the getter and setter use the name loginPassword.
	 */
	@SerializedName(value = "Password")
	protected String loginPassword;
	@SerializedName(value = "Phone")
	protected String phone;
	@SerializedName(value = "PostalCode")
	protected String postalCode;
	@SerializedName(value = "SecurityQuestionsId")
	protected String securityQuestionsId;
	/**
	 * Like most fields here, sex and state accept any text; no setter trims or validates what it
	 * is given.
	 */
	@SerializedName(value = "Sex")
	protected String sex;
	@SerializedName(value = "State")
	protected String state;
	@SerializedName(value = "TimeZone")
	protected String timeZone;
	@SerializedName(value = "OSResolutionType")
	protected String osResolutionType;
	/**
	 * oldPassword and newPassword travel under their own keys, apart from Password, so a call that
	 * uses them does not touch loginPassword.
	 */
	@SerializedName(value = "OldPassword")
	protected String oldPassword;

	@SerializedName(value = "BirthDate")
	protected String consumerBirthDate;

	@SerializedName(value = "NewPassword")
	protected String newPassword;

	/**
	 * Held as a String, so no range or number format is checked here; whatever text is set is sent
	 * as is.
	 */
	@SerializedName(value = "ProfileCompletedPercentage")
	protected String profileCompletedPercentage;

	protected String requestUrl;
	
	/**
	 * Stored as plain text; nothing here loads or checks a class by this name.
	 */
	protected String responseClassName;
	
	/**
	 * Kept as a String, so the id is written as JSON text rather than as a number.
	 */
	@SerializedName(value = "StatusTypeId")
	protected String statusTypeId;
	
	/**
	 * Null until set; the getter and setter pass the same list reference with no copy, so later
	 * changes to that list show in the request.
	 */
	@SerializedName(value = "AlertTypeList")
	protected ArrayList<AlertTypeList> alertTypeList;
	
	@SerializedName(value = "LoyaltyRFId")
	protected String loyaltyRFId;
	
	/**
	 * A nested object sent under RestrictedContents, even though the field and its accessors use
	 * the name restrictedCategoryResponse.
	 */
	@SerializedName(value = "RestrictedContents")
	protected RestrictedCategoryResponse restrictedCategoryResponse;

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getRetailerId() {
		return retailerId;
	}

	public void setRetailerId(String retailerId) {
		this.retailerId = retailerId;
	}

	/**
	 * Returns the DateOfBirth value, not consumerBirthDate.
	 */
	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	

	/**
	 * @return the osResolutionType
	 */
	public String getOsResolutionType() {
		return osResolutionType;
	}

	/**
	 * @param osResolutionType the osResolutionType to set
	 */
	public void setOsResolutionType(String osResolutionType) {
		this.osResolutionType = osResolutionType;
	}

	/**
	 * @return the oldPassword
	 */
	public String getOldPassword() {
		return oldPassword;
	}

	/**
	 * @param oldPassword the oldPassword to set
	 */
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	/**
	 * Returns the BirthDate value, independent of getBirthDate.
	 */
	public String getConsumerBirthDate() {
		return consumerBirthDate;
	}

	public void setConsumerBirthDate(String consumerBirthDate) {
		this.consumerBirthDate = consumerBirthDate;
	}

	/**
	 * @return the newPassword
	 */
	public String getNewPassword() {
		return newPassword;
	}

	/**
	 * @param newPassword
	 *            the newPassword to set
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	/**
	 * @return the profileCompletedPercentage
	 */
	public String getProfileCompletedPercentage() {
		return profileCompletedPercentage;
	}

	/**
	 * @param profileCompletedPercentage
	 *            the profileCompletedPercentage to set
	 */
	public void setProfileCompletedPercentage(String profileCompletedPercentage) {
		this.profileCompletedPercentage = profileCompletedPercentage;
	}

	/**
	 * url under the key URL and requestUrl are separate fields; setting one does not change the
	 * other.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	
	public String getResponseClassName() {
		return responseClassName;
	}

	public void setResponseClassName(String responseClassName) {
		this.responseClassName = responseClassName;
	}

	public String getAddressLine1() {
		return adderssLine1;
	}

	public void setAddressLine1(String adderssLine1) {
		this.adderssLine1 = adderssLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAuditLoginId() {
		return auditLoginId;
	}

	public void setAuditLoginId(String auditLoginId) {
		this.auditLoginId = auditLoginId;
	}

	public String getCellNumber() {
		return cellNumber;
	}

	public void setCellNumber(String cellNumber) {
		this.cellNumber = cellNumber;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * May return null when the flag was never set or was absent from the JSON, so unboxing it
	 * straight into a boolean would throw a NullPointerException.
	 */
	public Boolean getIsLoyaltyConsumer() {
		return isLoyaltyConsumer;
	}

	public void setIsLoyaltyConsumer(Boolean isLoyaltyConsumer) {
		this.isLoyaltyConsumer = isLoyaltyConsumer;
	}

	public Boolean getIsReceive3rdPartyOffers() {
		return isReceive3rdPartyOffers;
	}

	public void setIsReceive3rdPartyOffers(Boolean isReceive3rdPartyOffers) {
		this.isReceive3rdPartyOffers = isReceive3rdPartyOffers;
	}

	public Boolean getIsReceiveOutsiteOffers() {
		return isReceiveOutsiteOffers;
	}

	public void setIsReceiveOutsiteOffers(Boolean IsReceiveOutsiteOffers) {
		this.isReceiveOutsiteOffers = IsReceiveOutsiteOffers;
	}

	public Boolean getIsUseDST() {
		return isUseDST;
	}

	public void setIsUseDST(Boolean IsUseDST) {
		this.isUseDST = IsUseDST;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getSecurityQuestionsId() {
		return securityQuestionsId;
	}

	public void setSecurityQuestionsId(String securityQuestionsId) {
		this.securityQuestionsId = securityQuestionsId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public String getStatusTypeId() {
		return statusTypeId;
	}

	public void setStatusTypeId(String statusTypeId) {
		this.statusTypeId = statusTypeId;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
	public ArrayList<AlertTypeList> getAlertTypeList() {
		return alertTypeList;
	}

	public void setAlertTypeList(ArrayList<AlertTypeList> alertTypeList) {
		this.alertTypeList = alertTypeList;
	}
	
	public String getLoyaltyRFId() {
		return loyaltyRFId;
	}

	public void setLoyaltyRFId(String loyaltyRFId) {
		this.loyaltyRFId = loyaltyRFId;
	}

	/**
	 * Returns the nested RestrictedContents object as stored, or null if none was set or read.
	 */
	public RestrictedCategoryResponse getRestrictedCategoryResponse() {
		return restrictedCategoryResponse;
	}

	public void setRestrictedCategoryResponse(RestrictedCategoryResponse restrictedCategoryResponse) {
		this.restrictedCategoryResponse = restrictedCategoryResponse;
	}
}
