/*
 * Holds the reply to an auth token request: a session number, the token string and an error
 * object, each filled by Gson from the keys SessionID, Token and Error.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NPCGetAuthTokenResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "SessionID")
	private long sessionID;

	@SerializedName(value = "Token")
	private String authToken;

	/**
	 * Left null by Gson when the reply has no Error key, while sessionID then stays 0.
	 */
	@SerializedName(value = "Error")
	private NPCError npcError;

	public NPCError getNpcError() {
		return npcError;
	}

	public void setNpcError(NPCError npcError) {
		this.npcError = npcError;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

}
