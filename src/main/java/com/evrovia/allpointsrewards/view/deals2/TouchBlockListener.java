package com.evrovia.allpointsrewards.view.deals2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attached to the reward screen root. The owner reference is never read.
 */
final class TouchBlockListener implements View.OnTouchListener {

	final RewardDetailFragment owner;

	TouchBlockListener(RewardDetailFragment outerInstance) {
		owner = outerInstance;
	}

	// Consumes every touch so it does not reach the views underneath.
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
