/*
 * Write-only sign-in body: email, PIN and merchant id, set through setters and written by Gson
 * under the keys Email, Pin and MerchantID.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in body of the payment processor's auth-token call.
 */
public class NPCCustomer {

	@SerializedName(value = "Email")
	private String email;
	@SerializedName(value = "Pin")
	private String pin;
	@SerializedName(value = "MerchantID")
	private String merchantID;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
}
