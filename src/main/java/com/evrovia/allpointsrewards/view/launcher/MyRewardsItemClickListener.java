/*
 * Opens the reward detail screen for one reward when its view is clicked. The reward's
 * identifiers, claim flag and offer data are copied into the launching intent.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

import com.evrovia.allpointsrewards.model.RewardDetails;

final class MyRewardsItemClickListener implements View.OnClickListener {
    final MyRewardsScreen screen;
    final RewardDetails details;

    MyRewardsItemClickListener(MyRewardsScreen parent, RewardDetails details) {
        this.screen = parent;
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // A listener built with null details does nothing on click.
        if (this.details != null) {
            Intent intent = new Intent(this.screen, MyRewardsDetailsScreen.class);
            intent.putExtra("rewardId", this.details.getRewardId());
            // InfoID is sent as a string, so the detail screen must read it with a string getter.
            // For example, an info id of 42 arrives as "42".
            intent.putExtra("InfoID", String.valueOf(this.details.getInfoId()));
            intent.putExtra("AppRetailerId", this.screen.retailerId);
            intent.putExtra("LoyaltyConsumerId", this.details.getLoyaltyConsumerId());
            intent.putExtra("isClaimable", this.details.getIsClaimable());
            intent.putExtra("rewardOffer", this.details.getRewardOffer());
            intent.putExtra("RewardEarnedId", this.details.getRewardEarnedId());
            // isFromPlaceDetail is copied from this screen's own intent and defaults to false when
            // absent.
            intent.putExtra("isFromPlaceDetail", this.screen.getIntent().getBooleanExtra("isFromPlaceDetail", false));
            this.screen.startActivity(intent);
        }
    }
}
