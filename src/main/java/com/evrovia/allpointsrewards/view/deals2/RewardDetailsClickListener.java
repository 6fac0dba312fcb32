/*
 * Opens the reward details screen for a tapped row. The index picks a RewardDetails from the
 * fragment adapter's rewards list, and its ids, offer and claim flag travel to the screen as
 * intent extras.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;

import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.view.deals.RewardAdapter;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsDetailsScreen;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class RewardDetailsClickListener implements ItemPositionListener {
	
	final RewardsListFragment fragment;
	
	RewardDetailsClickListener(RewardsListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onIndexSelected(final int index) {
		final RewardAdapter rewardAdapter = fragment.adapter;
		final RewardDetails reward;
		if (rewardAdapter.rewards != null) {
			reward = rewardAdapter.rewards.get(index);
		}
		else {
			reward = null;
		}
		final Intent intent = new Intent(fragment.context, MyRewardsDetailsScreen.class);
		intent.putExtra("rewardId", reward.getRewardId());
		// InfoID travels as a string, while the other ids go as their getters return them.
		intent.putExtra("InfoID", String.valueOf(reward.getInfoId()));
		// The retailer id is not taken from the reward; it is passed through from the arguments
		// the list fragment was created with.
		intent.putExtra("AppRetailerId", fragment.getArguments().getString("AppRetailerId"));
		intent.putExtra("LoyaltyConsumerId", reward.getLoyaltyConsumerId());
		intent.putExtra("isClaimable", reward.getIsClaimable());
		intent.putExtra("rewardOffer", reward.getRewardOffer());
		intent.putExtra("RewardEarnedId", reward.getRewardEarnedId());
		fragment.startActivity(intent);
	}
}
