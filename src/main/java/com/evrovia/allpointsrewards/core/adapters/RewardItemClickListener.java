/*
 * Opens MyRewardsDetailsScreen for a tapped reward. It passes the reward id, the info id as a
 * string, the loyalty consumer id, the claimable flag and the offer of the detail at the tapped
 * position, plus the binder's appRetailerId.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovia.allpointsrewards.model.RewardsType;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsDetailsScreen;

final class RewardItemClickListener implements AdapterView.OnItemClickListener {
	final RewardGroupView holder;
	final RewardsType rewardsType;

	RewardItemClickListener(RewardGroupView holder, RewardsType rewardsType) {
		this.holder = holder;
		this.rewardsType = rewardsType;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The binder's activity is read at tap time and is used both to build and to start the
		// intent.
		Intent intent = new Intent(holder.activity, MyRewardsDetailsScreen.class);
		// Position indexes the same details list that the row adapter shows, so tapping row 2
		// sends the third detail's fields.
		intent.putExtra("rewardId", rewardsType.getRewardList().getRewardDetails().get(position).getRewardId());
		intent.putExtra("InfoID",
				String.valueOf(rewardsType.getRewardList().getRewardDetails().get(position).getInfoId()));
		intent.putExtra("AppRetailerId", holder.appRetailerId);
		intent.putExtra("LoyaltyConsumerId",
				rewardsType.getRewardList().getRewardDetails().get(position).getLoyaltyConsumerId());
		intent.putExtra("isClaimable",
				rewardsType.getRewardList().getRewardDetails().get(position).getIsClaimable());
		intent.putExtra("rewardOffer",
				rewardsType.getRewardList().getRewardDetails().get(position).getRewardOffer());

		holder.activity.startActivity(intent);

	}
}
