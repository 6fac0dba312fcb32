/*
 * Handles the parsed welcome-screen response for TutorialFragment. On success it reveals the
 * tutorial and bottom containers and stores the slide list in TutorialFragment's static slides. It
 * appends extra drawables to the fragment's image list and builds one slider page per image,
 * wiring the fragment's indicator, click listener and page listener. A response carrying an error
 * code or message, or a null response, ends in the fragment's OK dialog instead.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.text.TextUtils;
import android.view.View;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.evrovia.allpointsrewards.model.HomeScreenResponse;
import com.evrovia.circlekarizona.R;

final class HomeResponseListener implements com.android.volley.Response.Listener {
	
	final TutorialFragment fragment;
	
	HomeResponseListener(TutorialFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(final Object event) {
		HomeScreenResponse response = (HomeScreenResponse) event;
		if (response != null) {

			fragment.screenView.findViewById(R.id.progressBar).setVisibility(View.GONE);
			// Success needs both the error message and the error code to be empty; either one
			// being set routes to the error dialog below.
			if (TextUtils.isEmpty(response.getErrorMessage()) && TextUtils.isEmpty(response.getErrorCode())) {
				fragment.screenView.findViewById(R.id.tutorialContainer).setVisibility(View.VISIBLE);
				fragment.screenView.findViewById(R.id.bottomContainer).setVisibility(View.VISIBLE);
				TutorialFragment.slides = response.getSlideImageList();

				if (TutorialFragment.slides != null) {
					try {
						// slideImages already holds three drawables from onCreateView, so five
						// slides give home, deal, reward, product and place, while four slides
						// skip product and give four images.
						if (TutorialFragment.slides.size() > 4) {
							fragment.slideImages.add(R.drawable.product);
						}
						fragment.slideImages.add(R.drawable.place);

						// The server text carries literal backslash-n pairs, which are turned into
						// real line breaks here.
						fragment.infoText.setText(TutorialFragment.slides.get(0).getInfoText().replace("\\n", "\n"));
						fragment.updateButtonText("Start");

						if (!TutorialFragment.slides.isEmpty()) {

							fragment.pagerIndicator = (PagerIndicator) fragment.screenView.findViewById(R.id.indicator);

							fragment.slideButton.setOnClickListener(fragment.onClickListener);
						}

						for (int image : fragment.slideImages) {
							com.daimajia.slider.library.SliderTypes.BaseSliderView slider = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(fragment.getActivity());
							// an image may only be assigned once per slide
							slider.image(image);
							slider.setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit);

							fragment.slider.addSlider(slider);
						}
						
						fragment.slider.setPresetIndicator(com.daimajia.slider.library.SliderLayout.PresetIndicators.Center_Bottom);
						fragment.slider.setCustomIndicator(fragment.pagerIndicator);
						fragment.slider.setIndicatorVisibility(com.daimajia.slider.library.Indicators.PagerIndicator.IndicatorVisibility.Visible);
						ViewPagerEx.OnPageChangeListener pageListener = fragment.pageListener;
						if (pageListener != null) {
							fragment.slider.addOnPageChangeListener(pageListener);
						}
						fragment.slider.setCurrentPosition(0);

					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else {
				// Uses the server's message when present and the generic network text otherwise,
				// so an error code with no message still shows something.
				String errorMsg = (response.getErrorMessage() != null && !TextUtils.isEmpty(response.getErrorMessage())) ? response.getErrorMessage() : fragment.context.getString(R.string.problemConnectingNetworkText);
				fragment.showErrorDialog(errorMsg);
			}
		}
		else {
			fragment.showErrorDialog(fragment.context.getString(R.string.problemConnectingNetworkText));
		}
	}
}
