/*
 * Payload that asks for a transaction result by a session id and a token, both longs; with setters
 * only, values can be set but never read back.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionResultQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "SessionID")
	private long sessionId;
	@SerializedName(value = "Token")
	private long token;

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public void setToken(long token) {
		this.token = token;
	}
}
