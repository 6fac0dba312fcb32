/*
 * Holds a read-only error number from a payment answer. A missing ErrorNumber key also reads as 0,
 * the same as no error.
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error of a payment-processor answer; 0 means no error. NpcUtils.findErrorCode maps the number.
 */
public class NPCError implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName(value = "ErrorNumber")
	private int errorNumber;

	public int getErrorNumber() {
		return errorNumber;
	}
}
