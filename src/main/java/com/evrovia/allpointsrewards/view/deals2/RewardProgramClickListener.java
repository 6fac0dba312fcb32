package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;

import com.evrovia.allpointsrewards.view.launcher.NewRewardActivity;
import com.evrovia.allpointsrewards.view.launcher.RewardListActivity;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

/**
 * Opens the reward list for the tapped program and records the selection in NewRewardActivity's
 * static fields.
 */
final class RewardProgramClickListener implements ItemPositionListener {
    final RewardProgramsFragment fragment;

    RewardProgramClickListener(RewardProgramsFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onIndexSelected(int position) {
        try {
            // If rewardSummaries is null, selectedReward keeps its previous value, so the intent
            // carries the earlier selection. If selectedReward is also null, or the position is
            // out of range, the exception is caught and nothing opens.
            if (NewRewardActivity.rewardSummaries != null) {
                NewRewardActivity.selectedReward = NewRewardActivity.rewardSummaries.get(position);
            }
            NewRewardActivity.rewardSelected = true;
            NewRewardActivity.rewardDetailsOpened = true;
            Intent intent = new Intent(fragment.getActivity(), RewardListActivity.class);
            intent.putExtra("RetailerId", NewRewardActivity.selectedReward.getRetailerId());
            intent.putExtra("RewardName", NewRewardActivity.selectedReward.getRetailerName());
            fragment.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
