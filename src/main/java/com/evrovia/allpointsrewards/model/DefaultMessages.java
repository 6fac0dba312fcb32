/*
 * Holds a type-and-text pair that Gson fills and that is written to and read back from a cache
 * file with Java serialization.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One configurable text of the defaultMessages answer, looked up by its type. The list is
 * cached to a file with Java serialization, hence Serializable.
 */
public class DefaultMessages implements Serializable {

	/**
	 * The stream version is fixed, so a cached list still deserializes after a rebuild while the
	 * fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "Type")
	private String type;
	@SerializedName(value = "Message")
	private String message;

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}
}
