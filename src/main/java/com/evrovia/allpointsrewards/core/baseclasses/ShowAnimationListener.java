/*
 * An Animation listener that acts only when the expand finishes, so focus moves after the slide
 * and not during it; the start and repeat callbacks are empty.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.view.animation.Animation;

/**
 * Receives the expand animation of the place search panel. Once the panel has slid in, the
 * keyword field takes the focus.
 */
final class ShowAnimationListener implements Animation.AnimationListener {
    final AutoCompleteBaseClass autoCompleteActivity;

    ShowAnimationListener(AutoCompleteBaseClass autoCompleteActivity) {
        this.autoCompleteActivity = autoCompleteActivity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // finderSearchField is a static field of AutoCompleteBaseClass, so it must be assigned
        // before the animation ends, or this call throws.
        AutoCompleteBaseClass.finderSearchField.requestFocus();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
