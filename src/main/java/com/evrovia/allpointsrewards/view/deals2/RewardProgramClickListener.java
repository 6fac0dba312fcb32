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

    RewardProgramClickListener(RewardProgramsFragment pair) {
        fragment = pair;
    }

    @Override
    public final void onIndexSelected(int position) {
        try {
            // If u is null, v keeps its previous value, so the intent carries the earlier
            // selection. If v is also null, or the position is out of range, the exception is
            // caught and nothing opens.
            if (NewRewardActivity.u != null) {
                NewRewardActivity.v = NewRewardActivity.u.get(position);
            }
            NewRewardActivity.w = true;
            NewRewardActivity.B = true;
            Intent intent = new Intent(fragment.getActivity(), RewardListActivity.class);
            intent.putExtra("RetailerId", NewRewardActivity.v.getRetailerId());
            intent.putExtra("RewardName", NewRewardActivity.v.getRetailerName());
            fragment.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
