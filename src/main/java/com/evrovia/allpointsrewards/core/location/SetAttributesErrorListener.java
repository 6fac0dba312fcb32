package com.evrovia.allpointsrewards.core.location;

import com.android.volley.ae;
import com.android.volley.y;

final class SetAttributesErrorListener implements y {
	final LocationService service;

	SetAttributesErrorListener(LocationService service) {
		this.service = service;
	}

	/**
	 * Failures change no state. The next significant move sends a new request.
	 */
	@Override
	public final void onErrorResponse(ae volleyError) {
	}
}
