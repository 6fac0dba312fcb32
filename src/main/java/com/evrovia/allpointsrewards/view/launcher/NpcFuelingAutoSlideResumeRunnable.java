/*
 * Advances the fueling screen's promotion pager by one page, wrapping from the last page to the
 * first. It also updates the promotional text with a slide-in animation. Each run first schedules
 * the screen's current slideRunnable again for five seconds later, so sliding continues until the
 * touch listener removes it.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.animation.AnimationUtils;

final class NpcFuelingAutoSlideResumeRunnable implements Runnable {
    final NpcFuelingTouchListener outerClass;

    NpcFuelingAutoSlideResumeRunnable(NpcFuelingTouchListener parent) {
        this.outerClass = parent;
    }

    @Override
    public void run() {
        NPCFuelingScreen.handler.postDelayed(this.outerClass.screen.slideRunnable, 5000L);
        int count = this.outerClass.screen.adapter.getCount();
        int nextPage = this.outerClass.screen.viewPager.getCurrentItem() + 1;
        // The pager wraps when the next index equals the adapter count. With 3 pages and page 2
        // showing, nextPage is 3, so page 0 is shown.
        if (nextPage == count) {
            this.outerClass.screen.viewPager.setCurrentItem(0, false);
            this.outerClass.screen.promotionalInfoText.setText(this.outerClass.screen.cardContents.get(0).getText());
            this.outerClass.screen.promotionalInfoText.startAnimation(AnimationUtils.loadAnimation(this.outerClass.screen.activityContext, android.R.anim.slide_in_left));
            return;
        }
        this.outerClass.screen.viewPager.setCurrentItem(nextPage, false);
        this.outerClass.screen.promotionalInfoText.setText(this.outerClass.screen.cardContents.get(nextPage).getText());
        this.outerClass.screen.promotionalInfoText.startAnimation(AnimationUtils.loadAnimation(this.outerClass.screen.activityContext, android.R.anim.slide_in_left));
    }
}
