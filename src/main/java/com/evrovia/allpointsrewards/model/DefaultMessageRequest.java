/*
 * Adds a resolution type, sent under OSResolutionType, to the inherited common request parameters,
 * and keeps a request URL and a response class name beside it as plain strings. The setters store
 * values as given; with Gson's default settings, a null field is left out of the output JSON.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class DefaultMessageRequest extends CommonRequestParameters {

	@SerializedName("OSResolutionType")
	private String osResolutionType;

	public String getOsResolutionType() {
		return osResolutionType;
	}

	public void setOsResolutionType(String osResolutionType) {
		this.osResolutionType = osResolutionType;
	}

	/**
	 * Unlike osResolutionType and the other fields in this package, requestUrl and
	 * responseClassName carry no SerializedName annotation.
	 */
	private String requestUrl, responseClassName;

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
}
