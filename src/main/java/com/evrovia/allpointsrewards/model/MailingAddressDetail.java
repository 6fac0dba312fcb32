/*
 * Unlike most models here, this class is fully writable, so an entry can be built in code as well
 * as parsed. The JSON key SortOrder maps onto the field sortOrderId.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * A mailing-address field of the profile (street, postal code, country), copied from its
 * ProfileDetails entry; sortOrderId tells which one it is.
 */
public class MailingAddressDetail {

	@SerializedName(value = "FieldLabel")
	private String fieldLabel;
	@SerializedName(value = "FieldValue")
	private String fieldValue;
	/**
	 * This is an int, so a missing SortOrder key leaves it at 0.
	 */
	@SerializedName(value = "SortOrder")
	private int sortOrderId;

	public String getFieldLabel() {
		return fieldLabel;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public int getSortOrderId() {
		return sortOrderId;
	}

	public void setSortOrderId(int sortOrderId) {
		this.sortOrderId = sortOrderId;
	}
}
