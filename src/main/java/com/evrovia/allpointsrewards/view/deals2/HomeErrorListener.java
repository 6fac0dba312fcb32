package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.ae;
import com.android.volley.y;

/**
 * Error callback for the welcome-screen request. Its body is empty, so nothing on screen changes.
 */
final class HomeErrorListener implements y {
	
	final TutorialFragment fragment;
	
	HomeErrorListener(TutorialFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(final ae error) {
	}
}
