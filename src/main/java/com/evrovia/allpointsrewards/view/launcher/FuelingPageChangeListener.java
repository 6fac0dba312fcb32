package com.evrovia.allpointsrewards.view.launcher;

import android.view.animation.AnimationUtils;

/**
 * Keeps the promo caption in step with the pager. Page indices match cardContents indices because
 * the pager adapter's count is cardContents.size().
 */
final class FuelingPageChangeListener
	implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final NPCFuelingScreen screen;

	FuelingPageChangeListener(NPCFuelingScreen npcfuelingscreen) {
		screen = npcfuelingscreen;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	/**
	 * Sets the caption and restarts the slide-in animation on every scroll callback, not just when
	 * a page settles.
	 */
	@Override
	public final void onPageScrolled(int i,
			float f2, int j)
	{
		screen.promotionalInfoText.setText(screen.cardContents.get(i).getText());
		screen.promotionalInfoText.startAnimation(AnimationUtils.loadAnimation(screen.activityContext, android.R.anim.slide_in_left));
	}

	@Override
	public final void onPageSelected(int i) {
		screen.promotionalInfoText.setText(screen.cardContents.get(i).getText());
		screen.promotionalInfoText.startAnimation(AnimationUtils.loadAnimation(screen.activityContext, android.R.anim.slide_in_left));
	}
}
