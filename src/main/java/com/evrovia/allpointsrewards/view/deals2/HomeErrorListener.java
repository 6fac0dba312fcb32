package com.evrovia.allpointsrewards.view.deals2;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.evrovia.circlekarizona.R;

/**
 * Error callback for the welcome-screen request. It hides the progress bar and shows the generic
 * network message, as a null response does.
 */
final class HomeErrorListener implements Response.ErrorListener {
	
	final TutorialFragment fragment;
	
	HomeErrorListener(TutorialFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(final VolleyError error) {
		fragment.screenView.findViewById(R.id.progressBar).setVisibility(View.GONE);
		fragment.showErrorDialog(fragment.context.getString(R.string.problemConnectingNetworkText));
	}
}
