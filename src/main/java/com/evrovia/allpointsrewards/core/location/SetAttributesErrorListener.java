/*
 * Volley error callback for the location report. Errors are ignored, so the service keeps running
 * unchanged.
 */
package com.evrovia.allpointsrewards.core.location;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class SetAttributesErrorListener implements Response.ErrorListener {
	final LocationService service;

	SetAttributesErrorListener(LocationService service) {
		this.service = service;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
	}
}
