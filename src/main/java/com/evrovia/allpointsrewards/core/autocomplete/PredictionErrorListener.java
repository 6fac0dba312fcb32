/*
 * Volley error listener for an autocomplete request. It returns without acting, so a failed lookup
 * never reaches the PredictionCallback.
 */
package com.evrovia.allpointsrewards.core.autocomplete;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PredictionErrorListener implements Response.ErrorListener {

	final PredictionRequest owner;
	
	PredictionErrorListener(final PredictionRequest owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		
		return;
	}
}
