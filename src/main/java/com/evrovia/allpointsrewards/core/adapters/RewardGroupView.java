/*
 * Binds one list row for three reward models. A RewardsType fills a category title and a nested
 * reward list. A RewardSummary shows a retailer name, loyalty RFID, earned count and tag image. An
 * AvailableRewardsPrograms shows a retailer name, rewards text, an active icon and a tag image.
 * bind caches child views in fields, then branches on the item's runtime type, and items of other
 * types only trigger the lookups. RewardItemClickListener reads activity and appRetailerId back
 * from this binder when a nested reward is tapped.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.allpointsrewards.model.AvailableRewardsPrograms;
import com.evrovia.allpointsrewards.model.RewardSummary;
import com.evrovia.allpointsrewards.model.RewardsType;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

public final class RewardGroupView extends ViewBinder {
	private TextView categoryName, retailerName, loyaltyRfid, earnedCount;
	private ImageView icon, activeIcon;
	private ListView rewardList;
	private int displayMode;
	/**
	 * Read by RewardItemClickListener and sent as the AppRetailerId extra, which is why the
	 * package can see it.
	 */
	protected String appRetailerId;
	private String loyaltyId;
	/**
	 * Serves as the launching context for the details screen and is also handed to
	 * RewardDetailsAdapter.
	 */
	protected Activity activity;
	private NetworkImageView tagImage;
	private CustomViewFlipper viewFlipper;

	public RewardGroupView(Context context) {
		super(context);
	}

	private RewardGroupView(Activity activity, Context context, int displayMode, String appRetailerId,
			String loyaltyId) {
		super(context);
		this.activity = activity;
		this.displayMode = displayMode;
		this.appRetailerId = appRetailerId;
		this.loyaltyId = loyaltyId;
	}

	@Override
	public void bind(Object item) {
		// Each view is looked up only while its field is null, so later binds reuse it.
		// categoryName and icon are cleared in every branch's finally, so those two are looked up
		// again on each bind.
		if (categoryName == null)
			categoryName = (TextView) view.findViewById(R.id.txtDealCategoryName_rewardgroup);

		if (icon == null)
			icon = (ImageView) view.findViewById(R.id.imgvIcon_listitem_rewardgroup);

		if (viewFlipper == null)
			viewFlipper = (CustomViewFlipper) view.findViewById(R.id.viewFlipper_rewardgroup);

		if (rewardList == null)
			rewardList = (ListView) view.findViewById(R.id.myreward_listitem_rewardgroup);

		if (retailerName == null)
			retailerName = (TextView) view.findViewById(R.id.group_RetailerName);

		if (loyaltyRfid == null)
			loyaltyRfid = (TextView) view.findViewById(R.id.group_LoyaltyRFID);

		if (earnedCount == null)
			earnedCount = (TextView) view.findViewById(R.id.btnearnedcount);

		if (tagImage == null)
			tagImage = (NetworkImageView) view.findViewById(R.id.groupTagImageURL);

		if (activeIcon == null)
			activeIcon = (ImageView) view.findViewById(R.id.isActive);

		if (item instanceof RewardsType) {
			RewardsType rewardsType = (RewardsType) item;
			try {
				categoryName.setText(rewardsType.getTypeName().trim());

				// The adapter gets this binder's activity and displayMode along with the type's
				// reward details.
				RewardDetailsAdapter adapter = new RewardDetailsAdapter(context,
						rewardsType.getRewardList().getRewardDetails(), activity, displayMode);
				rewardList.setAdapter(adapter);
				// Sizing runs after the adapter is attached, on the list that now holds this
				// type's rows.
				AllPointsUtils.setListViewHeightBasedOnChildren(rewardList);

				// The listener maps a tapped position to the same index in the reward-details list
				// given to the adapter.
				rewardList.setOnItemClickListener(new RewardItemClickListener(this, rewardsType));

			} catch (Exception e) {
				// Any exception, such as a null type name reaching trim, is printed and dropped,
				// and the rest of this branch is left undone.
				e.printStackTrace();
			} finally {
				categoryName = null;
				icon = null;
			}
		} else if (item instanceof RewardSummary) {
			RewardSummary rewardSummary = (RewardSummary) item;
			try {
				// INVISIBLE rather than GONE keeps the empty field's space, so the row layout does
				// not shift.
				if (StringUtils.isNotBlank(rewardSummary.getRetailerName())) {
					retailerName.setText(rewardSummary.getRetailerName());
					retailerName.setVisibility(View.VISIBLE);
				} else
					retailerName.setVisibility(View.INVISIBLE);

				if (StringUtils.isNotBlank(rewardSummary.getLoyaltyRFID())) {
					loyaltyRfid.setText(rewardSummary.getLoyaltyRFID());
					loyaltyRfid.setVisibility(View.VISIBLE);

					// When an RFID line is shown, the text container gets weight 1 and a top
					// margin of 22dp converted to pixels for this device.
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.textContainer);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					params.setMargins(0, (int) AllPointsUtils.dpToPx(22.0f, context), 0, 0);
					layout.setLayoutParams(params);

				} else
					loyaltyRfid.setVisibility(View.INVISIBLE);

				// A count of zero or less hides the badge; a count of 3 shows "3".
				if (rewardSummary.getEarnedRewardCount() > 0) {
					earnedCount.setText(String.valueOf(rewardSummary.getEarnedRewardCount()));
					earnedCount.setVisibility(View.VISIBLE);
				} else {
					earnedCount.setVisibility(View.INVISIBLE);
				}

				if (StringUtils.isNotBlank(rewardSummary.getTagImageURL()))
					tagImage.setImageUrl(rewardSummary.getTagImageURL(), imageLoader);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				categoryName = null;
				icon = null;
			}
		} else if (item instanceof AvailableRewardsPrograms) {
			AvailableRewardsPrograms availableRewardsPrograms = (AvailableRewardsPrograms) item;
			try {
				// In this branch a blank name leaves the field's text and visibility as they were.
				if (StringUtils.isNotBlank(availableRewardsPrograms.getRetailerName())) {
					retailerName.setText(availableRewardsPrograms.getRetailerName());
				}

				if (StringUtils.isNotBlank(availableRewardsPrograms.getAvailableRewardsText())) {
					loyaltyRfid.setVisibility(View.VISIBLE);
					loyaltyRfid.setText(availableRewardsPrograms.getAvailableRewardsText());

					LinearLayout layout = (LinearLayout) view.findViewById(R.id.textContainer);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					params.setMargins(0, (int) AllPointsUtils.dpToPx(22.0f, context), 0, 0);
					layout.setLayoutParams(params);

				} else
					loyaltyRfid.setVisibility(View.INVISIBLE);

				if (availableRewardsPrograms.isActive())
					activeIcon.setVisibility(View.VISIBLE);
				else
					activeIcon.setVisibility(View.INVISIBLE);

				// GONE removes the count badge from the layout entirely, unlike the INVISIBLE used
				// in the other branches.
				earnedCount.setVisibility(View.GONE);

				if (StringUtils.isNotBlank(availableRewardsPrograms.getRewardTagUrl()))
					tagImage.setImageUrl(availableRewardsPrograms.getRewardTagUrl(), imageLoader);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				categoryName = null;
				icon = null;
			}
		}
	}

	@Override
	public ViewBinder createInstance() {
		// Copies this binder's activity, context, display mode and both identifiers into the new
		// binder.
		return new RewardGroupView(activity, context, displayMode, appRetailerId, loyaltyId);
	}
}
