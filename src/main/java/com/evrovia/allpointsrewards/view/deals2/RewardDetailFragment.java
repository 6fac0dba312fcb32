/*
 * Builds one expandable row for each reward info of the selected retailer program, except info id
 * "4", which becomes the see-all button. Tapping a row calls toggleRewardList: an open list
 * closes, and a closed one is filled from rewardDetailsCache or, on first open, by a POST for that
 * info id and retailer. RewardListResponseWrapper events posted to the EventBus reach onEvent,
 * which flattens the reply, caches it under selectedPosition and shows it with showRewardList.
 * Tapping a reward opens its detail screen, and the see-all button opens MyRewardsScreen. onStop
 * cancels pending row requests by their tag.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.api.RewardListWrapperErrorListener;
import com.evrovia.allpointsrewards.api.RewardListWrapperSuccessListener;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.adapters.RewardDetailsAdapter;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.RewardsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.model.RewardInfo;
import com.evrovia.allpointsrewards.model.RewardListResponse;
import com.evrovia.allpointsrewards.model.RewardListResponseWrapper;
import com.evrovia.allpointsrewards.model.RewardsType;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsScreen;
import com.evrovia.allpointsrewards.view.launcher.NewRewardActivity;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one retailer's reward program from NewRewardActivity.selectedReward as expandable info
 * rows. Each row loads its reward list on first open and reuses it afterwards.
 */
public final class RewardDetailFragment extends LocationFragment
		implements View.OnClickListener {

	/**
	 * Static, so it holds the layout inflated by the most recent instance.
	 */
	static View screenView;
	protected Context context;
	protected ArrayList<RewardInfo> rewardInfos;
	/**
	 * Maps a row position to its flattened reward list. Any entry, even an empty list, stops that
	 * row from being requested again.
	 */
	protected HashMap<Integer, ArrayList<RewardDetails>> rewardDetailsCache;
	protected ArrayList<RewardDetails> rewardDetails;
	protected RewardListResponse listResponse;
	protected String infoId;
	protected String retailerId;
	protected ImageView indicatorIcon;
	LinearLayout infoContainer;
	ListView rewardsListView;
	/**
	 * The row tapped last. onEvent files each arriving response under this position, whichever row
	 * the request was sent for.
	 */
	int selectedPosition;
	private NetworkImageView tagImage;
	private ImageLoader imageLoader;
	private NetworkImageView summaryImage;
	private TextView retailerName;
	private TextView loyaltyIdText;
	private Button seeAllButton;
	private RelativeLayout progressLayout;
	/**
	 * The reward info with id "4", kept out of the rows and used for the see-all button; if
	 * several infos have that id, the last one wins.
	 */
	private RewardInfo seeAllInfo;
	TextView endDivider;
	RewardDetailsAdapter rewardAdapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container != null) {
			screenView = inflater.inflate(R.layout.newsinglereward_screen, null);
			screenView.setEnabled(false);
			isActive = true;
			context = getActivity();
			hostActivity = getActivity();
			imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
			tagImage = (NetworkImageView) screenView.findViewById(R.id.retailarTag);
			summaryImage = (NetworkImageView) screenView.findViewById(R.id.rewardsFragmentImageView);
			retailerName = (TextView) screenView.findViewById(R.id.textRetailarName);
			loyaltyIdText = (TextView) screenView.findViewById(R.id.textLoyaltyId);
			seeAllButton = (Button) screenView.findViewById(R.id.seeAllButton);
			seeAllButton.setOnClickListener(this);
			infoContainer = (LinearLayout) screenView.findViewById(R.id.rewardInfoList);
			progressLayout = (RelativeLayout) screenView.findViewById(R.id.singleRewardsProgressLayout);
			rewardInfos = new ArrayList<>();
			if (!rewardInfos.isEmpty()) {
				rewardInfos.clear();
			}
			if (NewRewardActivity.selectedReward != null) {
				// Infos keep their original order: id "4" goes to seeAllInfo, and every other
				// non-null info becomes a row.
				for (RewardInfo info : NewRewardActivity.selectedReward.getRewardInfo()) {
					if (info != null) {
						if (!info.getInfoId().equals("4")) {
							rewardInfos.add(info);
						} else {
							seeAllInfo = info;
						}
					}
				}
			}
			rewardDetailsCache = new HashMap<>();
			if (NewRewardActivity.selectedReward != null) {
				retailerName.setText(NewRewardActivity.selectedReward.getRetailerName());
				loyaltyIdText.setText(NewRewardActivity.selectedReward.getLoyaltyRFID());
				if (StringUtils.isNotBlank(NewRewardActivity.selectedReward.getTagImageURL())) {
					tagImage.setImageUrl(NewRewardActivity.selectedReward.getTagImageURL(), imageLoader);
				}
				// The summary image URL is looked up in NewRewardActivity.defaultMessages under the
				// key "RewardSummaryImage".
				String imageUrl = MessageLookup.findMessage(NewRewardActivity.defaultMessages, "RewardSummaryImage");
				if (StringUtils.isNotBlank(imageUrl)) {
					summaryImage.setImageUrl(imageUrl, imageLoader);
				}
				// The button shows the see-all text when such an info exists and is hidden
				// otherwise. If selectedReward is null, none of this header setup runs.
				if (seeAllInfo != null && seeAllInfo.getInfoId().equals("4")) {
					seeAllButton.setText(seeAllInfo.getText());
				} else {
					seeAllButton.setVisibility(View.GONE);
				}
			}
			// Rows are built only after rewardInfos is filled, since buildRewardRows reads that
			// list.
			buildRewardRows();
			EventBus.getDefault().register(this);
			// TouchBlockListener consumes every touch on the root view.
			screenView.setOnTouchListener(new TouchBlockListener(this));
			AllPointsUtils.executeBackgroundTask("RewardProgramDetails");
			return screenView;
		}
		return null;
	}

	@SuppressWarnings("unused")
	public final void onEvent(RewardListResponseWrapper response) {
		if (response != null) {
			if (response != null) {
				listResponse = response;
				// Only a reply with no error code and no message is used. An error reply is not
				// cached, so the next tap on that row requests again, while the loader is hidden
				// either way. Example: two reward types holding 2 and 3 details give one list of
				// 5, cached under selectedPosition.
				if (StringUtils.isEmpty(listResponse.getErrorCode()) && StringUtils.isEmpty(listResponse.getErrorMessage())) {
					ArrayList<RewardsType> rewardsTypeList = listResponse.getRewardsType();
					rewardDetails = new ArrayList<>();
					for (RewardsType rewardsType : rewardsTypeList) {
						for (RewardDetails details : rewardsType.getRewardList().getRewardDetails()) {
							rewardDetails.add(details);
						}
					}
					rewardDetailsCache.put(selectedPosition, rewardDetails);
					// An empty result is still cached, so on later taps that row stays closed
					// without a new request.
					if (rewardDetails != null && !rewardDetails.isEmpty()) {
						showRewardList();
					}
				}
			}
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onResume() {
		NewRewardActivity.screenActive = true;
		super.onResume();
		context = getActivity();
		hostActivity = getActivity();
	}

	private void buildRewardRows() {
		infoContainer.removeAllViews();
		// Each row is tagged with its index and gets a RewardRowClickListener for the same index.
		// That index must match rewardInfos order for toggleRewardList to read the right info.
		for (int i = 0; i < rewardInfos.size(); i++) {
			RewardInfo info = rewardInfos.get(i);
			View view = ((Activity) context).getLayoutInflater().inflate(R.layout.child_row, null);
			// Reassigned for every row, so after the loop it holds the divider of the last row
			// built.
			endDivider = (TextView) view.findViewById(R.id.endDivider);
			TextView childText = (TextView) view.findViewById(R.id.child_Text);
			TextView childCount = (TextView) view.findViewById(R.id.child_Count);
			childText.setText(info.getText());
			// A count of 3 shows as " (3)"; zero or a negative count shows nothing.
			if (info.getCount() > 0) {
				childCount.setText(" (" + info.getCount() + ")");
			} else {
				childCount.setText("");
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int marginBottom;
			// setMargins takes pixels, so the bottom margin grows with density. It is 7 at medium,
			// 11 at high, 14 at extra high, 21 at extra extra high, and 7 for any other density.
			switch (AllPointsUtils.getScreenDensityDpi(context)) {
				case DisplayMetrics.DENSITY_MEDIUM:
					marginBottom = 7;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					marginBottom = 11;
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					marginBottom = 14;
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					marginBottom = 21;
					break;
				default:
					marginBottom = 7;
					break;
			}
			layoutParams.setMargins(0, 0, 0, marginBottom);
			view.setLayoutParams(layoutParams);
			view.setTag(i);
			infoContainer.addView(view);
			view.setOnClickListener(new RewardRowClickListener(this, i));
		}
	}

	/**
	 * Records the tapped row's position, list view, indicator, retailer id and info id in fields,
	 * because onEvent, showRewardList and the item click listener read them later.
	 */
	protected final void toggleRewardList(int position, View row) {
		selectedPosition = position;
		rewardsListView = (ListView) row.findViewById(R.id.rewardsInfoListView);
		indicatorIcon = (ImageView) row.findViewById(R.id.img_listIndicator);
		retailerId = NewRewardActivity.selectedReward.getRetailerId();
		infoId = rewardInfos.get(position).getInfoId();
		// A GONE list counts as closed, so this branch opens it. Otherwise the list, the divider
		// and the arrow are set to the closed look.
		if (rewardsListView.getVisibility() == View.GONE) {
			if (rewardDetailsCache.containsKey(position)) {
				rewardDetails = rewardDetailsCache.get(position);
				if (rewardDetails != null && !rewardDetails.isEmpty()) {
					showRewardList();
				}
			} else {
				// The loader is shown before the network check, so without a network it stays
				// visible and nothing is cached.
				progressLayout.setVisibility(View.VISIBLE);
				if (AllPointsUtils.hasConnectedNetwork(context)) {
					RewardService rewardService = new RewardService();
					String infoId = this.infoId;
					String retailerId = this.retailerId;
					String url = RewardsEndpoints.rewardListUrl;
					// The body carries this row's info id and retailer id. The request is tagged
					// "reward_list_fragment_request", the same tag onStop cancels.
					String body = AllPointsUtils.toJson(RewardService.newInfoRequest(infoId, retailerId));
					Class responseClass = RewardListResponseWrapper.class;
					RewardListWrapperSuccessListener successListener = new RewardListWrapperSuccessListener(rewardService);
					RewardListWrapperErrorListener errorListener = new RewardListWrapperErrorListener(rewardService);
					GsonRequest rewardListRequest = new GsonRequest<>(Request.Method.POST,
							url, body, responseClass, successListener, errorListener);
					AllPointRewardsApplication.getInstance().addToRequestQueue(rewardListRequest, "reward_list_fragment_request");
				}
			}
		} else {
			rewardsListView.setVisibility(View.GONE);
			endDivider.setVisibility(View.GONE);
			indicatorIcon.setBackgroundResource(R.drawable.img_arrow_up);
		}
	}

	private void showRewardList() {
		rewardsListView.setVisibility(View.VISIBLE);
		endDivider.setVisibility(View.VISIBLE);
		indicatorIcon.setBackgroundResource(R.drawable.img_arrow_down);
		// A new adapter is built from rewardDetails on every show. The height is set only after
		// setAdapter, so the adapter's rows exist when it is computed.
		rewardAdapter = new RewardDetailsAdapter(context, rewardDetails, getActivity(), 6);
		rewardsListView.setAdapter(rewardAdapter);
		AllPointsUtils.setListViewHeightBasedOnChildren(rewardsListView);
		rewardsListView.setOnItemClickListener(new RewardDetailsItemClickListener(this));
	}

	@Override
	public final void onClick(View v) {
		// Only the see-all button is handled. fetchRewardList is started for the see-all info
		// before MyRewardsScreen opens with the retailer id, info id, header text and screen mode
		// 2.
		if (v.getId() == R.id.seeAllButton) {
			if (seeAllInfo != null) {
				String retailerId = NewRewardActivity.selectedReward.getRetailerId();
				String infoId = seeAllInfo.getInfoId();
				String infoText = seeAllInfo.getText();
				new RewardService().fetchRewardList(retailerId, infoId);
				Intent intent = new Intent(getActivity(), MyRewardsScreen.class);
				intent.putExtra("AppRetailerId", retailerId);
				intent.putExtra("InfoID", infoId);
				intent.putExtra("headerValue", infoText);
				intent.putExtra("screenMode", 2);
				startActivity(intent);
			}
		}
	}

	@Override
	public final void onPause() {
		// screenActive is cleared here and set in onResume, so it tracks whether this screen is
		// resumed.
		NewRewardActivity.screenActive = false;
		super.onPause();
		isActive = false;
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Cancelling drops any row request still queued. That row then has no cache entry, so
		// tapping it again sends a new request.
		AllPointRewardsApplication.getInstance().cancelAll("reward_list_fragment_request");
	}
}
