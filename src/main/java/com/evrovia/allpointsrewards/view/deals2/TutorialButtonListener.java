/*
 * Handles clicks for the tutorial screen. The slide button advances TutorialFragment's currentPage
 * and, past the last slide, opens RegistrationScreen, marks the tutorial complete and finishes the
 * activity. The network-error message opens Wi-Fi settings.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.view.launcher.RegistrationScreen;
import com.evrovia.circlekarizona.R;

final class TutorialButtonListener implements View.OnClickListener {
	final TutorialFragment fragment;
	TutorialButtonListener(TutorialFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.slide_Button) {
			fragment.currentPage++;

			// With five slides, a click on page 4 makes currentPage 5, equal to the size, and ends
			// the tutorial; a click on page 2 makes it 3 and the slider moves there.
			if (fragment.currentPage == TutorialFragment.slides.size()) {
				String activityName = fragment.getActivity().getClass().getName();
				Intent intent = new Intent(fragment.getActivity(), RegistrationScreen.class);
				intent.putExtra("FromSideBar", true);
				intent.putExtra("ActivityName", activityName);
				intent.putExtra("fromTutorialScreen", true);
				fragment.startActivity(intent);
				AppState.tutorialCompleted = true;
				fragment.getActivity().overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
				fragment.getActivity().finish();
			}
			else {
				fragment.slider.setCurrentPosition(fragment.currentPage);
			}
		}
		else if (v.getId() == R.id.location_service_error_msg) {
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            fragment.startActivity(intent);
		}
	}
}
