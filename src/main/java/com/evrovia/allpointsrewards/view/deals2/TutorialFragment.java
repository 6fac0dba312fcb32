/*
 * Shows the welcome tutorial as an image slider with a caption and a button. onCreateView inflates
 * the layout into the static screenView, resets the static slides list and seeds three base
 * drawables. When a network is connected, it posts the welcome-screen request, and
 * HomeResponseListener or HomeErrorListener finishes the setup. Those listeners,
 * TutorialButtonListener and TutorialPageListener all read and write this fragment's
 * package-visible fields, with currentPage as the shared page position. Without a network the
 * tutorial container is hidden and a warning panel is shown instead; clicking it opens Wi-Fi
 * settings.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.ConsumerRequest;
import com.evrovia.allpointsrewards.model.HomeScreenResponse;
import com.evrovia.allpointsrewards.model.WelcomeScreenImageList;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.Locale;

public final class TutorialFragment extends Fragment implements DialogListener {

	public static View screenView;
	private AlertDialogHelper dialogHelper;
	protected ProgressBar progressBar;
	SliderLayout slider;
	int currentPage;
	Context context;

	ArrayList<Integer> slideImages;

	TextView infoText, slideButton;

	PagerIndicator pagerIndicator;
	
	/**
	 * Filled by HomeResponseListener from the response; the button and page listeners compare page
	 * indexes against its size.
	 */
	static ArrayList<WelcomeScreenImageList> slides;
	
	/**
	 * Both listeners are built at field initialisation with this fragment, before onCreateView
	 * assigns the views they use.
	 */
	View.OnClickListener onClickListener = new TutorialButtonListener(this);
	ViewPagerEx.OnPageChangeListener pageListener = new TutorialPageListener(this);

	@Override
	public void onDialogButtonClicked(final int dialogId) {
		// Only button id 0 finishes the host activity; other ids leave the screen open.
		if (dialogId == 0) {
			this.getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		screenView = inflater.inflate(R.layout.slideshow_screen, null);
		slides = new ArrayList<WelcomeScreenImageList>();

		context = this.getActivity();
		AllPointRewardsApplication.instance.baseContext = this.getActivity();
		slideImages=new ArrayList<Integer>();

		slideImages.add(R.drawable.home);
		slideImages.add(R.drawable.deal);
		slideImages.add(R.drawable.reward);
		
		slider = (SliderLayout) screenView.findViewById(R.id.slider);

		progressBar = (ProgressBar) screenView.findViewById(R.id.productImageScrollProgress);
		infoText = (TextView) screenView.findViewById(R.id.infoText);
		slideButton = (TextView) screenView.findViewById(R.id.slide_Button);

		screenView.findViewById(R.id.location_service_error_msg).setOnClickListener(onClickListener);
		if (!AllPointsUtils.hasConnectedNetwork(context)) {
			screenView.findViewById(R.id.networkErrorLL).setVisibility(View.VISIBLE);
			((TextView) screenView.findViewById(R.id.notificationTitleTV)).setText(getResources().getString(R.string.network_warning_title));
			((TextView) screenView.findViewById(R.id.notificationDescriptionTV)).setText(getResources().getString(R.string.network_warning_description));
			screenView.findViewById(R.id.tutorialContainer).setVisibility(View.GONE);
		}
		else {
			screenView.findViewById(R.id.networkErrorLL).setVisibility(View.GONE);
			// slides was just replaced by an empty list, so with a network this branch always
			// shows the progress bar and sends the request.
			if (slides != null && slides.isEmpty()) {
				screenView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
				requestSlides();
			}
		}
		return screenView;
	}

	private void requestSlides() {
		// The network is checked again here; without one no request is queued and the progress bar
		// stays visible.
		if (AllPointsUtils.hasConnectedNetwork(this.getActivity())) {
			String servicesEndpoint = ComponentsEndpoints.welcomeScreenUrl;

			ConsumerRequest consumerRequest = ConsumerRequestFactory.buildConsumerRequest();
			consumerRequest.setOsResolutionType(AllPointsUtils.getOsResolutionType());

			String jsonData = AllPointsUtils.toJson(consumerRequest);

			Class<HomeScreenResponse> classOfT = HomeScreenResponse.class;

			// Create new object of GsonRequest
			GsonRequest<HomeScreenResponse> gsonReq = new GsonRequest<HomeScreenResponse>(Request.Method.POST, servicesEndpoint, jsonData, classOfT, 
					new HomeResponseListener(this), 
					new HomeErrorListener(this));
			// Add object of GsonRequest to RequestQueue to execute the REST web service.
			AllPointRewardsApplication.getInstance().addToRequestQueue(gsonReq);

		}
	}
	
	@Override
	public void onPause() {
        super.onPause();
        // The next slide-button click increments currentPage again before comparing it with the
        // slide count.
        currentPage--;
    }
	
	void updateButtonText(String value) {
		// Above HONEYCOMB_MR2 the label is set as given; on older versions it is upper-cased with
		// the default locale, so Start shows as START.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			slideButton.setText(value);
		}
		else {
			String buttonText = value.toUpperCase(Locale.getDefault());
			slideButton.setText(buttonText);
		}
	}

	protected void showErrorDialog(final String msg) {
		// The dialog helper is created on first use and reused afterwards.
		if (dialogHelper == null) {
			dialogHelper = new AlertDialogHelper(this, getActivity());
		}
		// A message that arrives while a dialog is open is dropped rather than stacked.
		if (!dialogHelper.isShowing()) {
			dialogHelper.showOkDialog(msg, context.getString(R.string.okDialogBtnText));
		}
	}
}
