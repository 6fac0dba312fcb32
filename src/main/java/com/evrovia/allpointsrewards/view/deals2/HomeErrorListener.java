package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * Error callback for the welcome-screen request. Its body is empty, so nothing on screen changes.
 */
final class HomeErrorListener implements Response.ErrorListener {
	
	final TutorialFragment fragment;
	
	HomeErrorListener(TutorialFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(final VolleyError error) {
	}
}
