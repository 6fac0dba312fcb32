/*
 * Opens the reward details screen for a tapped row of MyRewardsFragment2. It takes the item at the
 * tapped position from the fragment's adapter. It passes the item's reward id, earn status, earned
 * reward id, consumer id and offer as extras, along with the retailer id from the fragment's
 * arguments.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;

import com.evrovia.allpointsrewards.model.RewardItem;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsDetailsScreen;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class MyRewardsItemClickListener implements ItemPositionListener {
    final MyRewardsFragment2 fragment;

    MyRewardsItemClickListener(MyRewardsFragment2 owner) {
        fragment = owner;
    }

    @Override
    public final void onIndexSelected(int position) {
        RewardItem rewardItem = null;
        if (fragment.adapter.rewards != null) {
            rewardItem = fragment.adapter.rewards.get(position);
        }
        // The intent is built on, and started from, the static hostActivity reached through the
        // fragment class, not on the fragment's own activity.
        Intent intent = new Intent(MyRewardsFragment2.hostActivity, MyRewardsDetailsScreen.class);
        // String.valueOf turns each id into text, so an id of 42 is sent as "42".
        intent.putExtra("rewardId", String.valueOf(rewardItem.getRewardId()));
        intent.putExtra("InfoID", String.valueOf(rewardItem.getEarnStatus()));
        intent.putExtra("AppRetailerId", fragment.getArguments().getString("ProgramRetailerId"));
        intent.putExtra("LoyaltyConsumerId", rewardItem.getLoyaltyConsumerId());
        intent.putExtra("rewardOffer", rewardItem.getRewardOffer());
        intent.putExtra("RewardEarnedId", String.valueOf(rewardItem.getEarnedRewardId()));
        MyRewardsFragment2.hostActivity.startActivity(intent);
    }
}
