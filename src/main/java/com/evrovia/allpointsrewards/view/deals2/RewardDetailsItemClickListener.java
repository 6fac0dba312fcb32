/*
 * Opens MyRewardsDetailsScreen for a tapped reward in a row's list. The RewardDetails is read from
 * the tapped view's tag, so each row view must carry its item as the tag, or the cast fails. The
 * retailer id comes from the owner's retailerId, set in toggleRewardList, and the info id is
 * passed as a string. The host activity starts the screen.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsDetailsScreen;

final class RewardDetailsItemClickListener implements AdapterView.OnItemClickListener {

	final RewardDetailFragment owner;

	RewardDetailsItemClickListener(RewardDetailFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		RewardDetails details = (RewardDetails) v.getTag();
		Intent intent = new Intent(LocationFragment.hostActivity, MyRewardsDetailsScreen.class);
		intent.putExtra("rewardId", details.getRewardId());
		intent.putExtra("InfoID", String.valueOf(details.getInfoId()));
		intent.putExtra("AppRetailerId", owner.retailerId);
		intent.putExtra("LoyaltyConsumerId", details.getLoyaltyConsumerId());
		intent.putExtra("isClaimable", details.getIsClaimable());
		intent.putExtra("rewardOffer", details.getRewardOffer());
		intent.putExtra("placeList", details.getPlaceList());
		intent.putExtra("RewardEarnedId", details.getRewardEarnedId());
		LocationFragment.hostActivity.startActivity(intent);
	}
}
