/*
 * Volley success callback for a claim request on ClaimItScreen: a non-null ClaimResponse goes to
 * handleClaimResponse, and null shows the data-not-available error.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.ClaimResponse;
import com.evrovia.circlekarizona.R;

final class ClaimResponseListener2 implements Response.Listener {
	final ClaimItScreen screen;

	ClaimResponseListener2(ClaimItScreen claimitscreen) {
		screen = claimitscreen;
	}

	@Override
	public final void onResponse(Object obj) {
		ClaimResponse claimResponse = (ClaimResponse) obj;
		if (claimResponse != null) {
			screen.handleClaimResponse(claimResponse);
		} else {
			screen.showErrorDialog(screen.activityContext.getString(R.string.dataNotAvailableText));
		}
		// Runs after either branch, so the progress indicator is hidden whether or not data
		// arrived.
		screen.hideProgress();
	}
}
