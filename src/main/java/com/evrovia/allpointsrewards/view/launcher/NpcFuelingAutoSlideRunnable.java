/*
 * Auto-slide step posted after a finger is lifted from the fueling promotions. It reschedules the
 * screen's slideRunnable for five seconds later, moves the pager to the next page without
 * animation, and shows the matching card text with a slide-in animation.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.animation.AnimationUtils;

final class NpcFuelingAutoSlideRunnable implements Runnable {
    final NpcFuelingTouchListener outerClass;

    NpcFuelingAutoSlideRunnable(NpcFuelingTouchListener parent) {
        this.outerClass = parent;
    }

    @Override
    public void run() {
        // Posting screen.slideRunnable rather than this keeps the handler on whichever runnable
        // the touch listener last stored.
        NPCFuelingScreen.handler.postDelayed(this.outerClass.screen.slideRunnable, 5000L);
        int count = this.outerClass.screen.adapter.getCount();
        int nextPage = this.outerClass.screen.viewPager.getCurrentItem() + 1;
        // For example, on the last of 4 pages, current item 3 gives nextPage 4, which equals
        // count, so the pager returns to page 0.
        if (nextPage == count) {
            this.outerClass.screen.viewPager.setCurrentItem(0, false);
            // cardContents must have one entry per page, indexed like the pager.
            this.outerClass.screen.promotionalInfoText.setText(this.outerClass.screen.cardContents.get(0).getText());
            this.outerClass.screen.promotionalInfoText.startAnimation(AnimationUtils.loadAnimation(this.outerClass.screen.activityContext, android.R.anim.slide_in_left));
            return;
        }
        this.outerClass.screen.viewPager.setCurrentItem(nextPage, false);
        this.outerClass.screen.promotionalInfoText.setText(this.outerClass.screen.cardContents.get(nextPage).getText());
        this.outerClass.screen.promotionalInfoText.startAnimation(AnimationUtils.loadAnimation(this.outerClass.screen.activityContext, android.R.anim.slide_in_left));
    }
}
