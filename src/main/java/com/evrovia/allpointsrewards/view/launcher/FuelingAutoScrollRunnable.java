package com.evrovia.allpointsrewards.view.launcher;

import android.view.animation.AnimationUtils;

final class FuelingAutoScrollRunnable
	implements Runnable
{

	final NPCFuelingScreen screen;

	FuelingAutoScrollRunnable(NPCFuelingScreen npcfuelingscreen)
	{
		screen = npcfuelingscreen;
	}

	@Override
	public final void run()
	{
		// Rescheduling comes first, so the next tick is queued before this page change. The cycle
		// repeats every 5000 ms until it is removed from the handler.
		NPCFuelingScreen.handler.postDelayed(screen.slideRunnable, 5000L);
		int pageCount = screen.adapter.getCount();
		// With 3 pages on page 2, nextPage becomes 3, which equals the count, so the pager wraps to
		// page 0.
		int nextPage = 1 + screen.viewPager.getCurrentItem();
		// after the last page, start again from the first one
		if(nextPage == pageCount)
		{
			screen.viewPager.setCurrentItem(0, false);
			screen.promotionalInfoText.setText(screen.cardContents.get(0).getText());
			screen.promotionalInfoText.startAnimation(AnimationUtils.loadAnimation(screen.activityContext, android.R.anim.slide_in_left));
		} else
		{
			screen.viewPager.setCurrentItem(nextPage, false);
			screen.promotionalInfoText.setText(screen.cardContents.get(nextPage).getText());
			screen.promotionalInfoText.startAnimation(AnimationUtils.loadAnimation(screen.activityContext, android.R.anim.slide_in_left));
		}
	}
}
