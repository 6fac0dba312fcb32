/*
 * Click handler for one reward info row: it passes its fixed row index and the tapped view to
 * RewardDetailFragment.toggleRewardList.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.view.View;

final class RewardRowClickListener implements View.OnClickListener {

	final RewardDetailFragment owner;
	final int position;

	RewardRowClickListener(RewardDetailFragment outerInstance, int index) {
		owner = outerInstance;
		position = index;
	}

	@Override
	public final void onClick(View v) {
		owner.toggleRewardList(position, v);
	}
}
