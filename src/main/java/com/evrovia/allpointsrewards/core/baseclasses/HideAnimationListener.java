/*
 * An Animation listener that acts only at the end of the collapse, when it sets the panel to GONE;
 * the start and repeat callbacks do nothing.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.view.View;
import android.view.animation.Animation;

/**
 * For the collapse animation of the place search panel. Once the panel has slid out, it is gone
 * from the layout.
 */
final class HideAnimationListener implements Animation.AnimationListener {
    final AutoCompleteBaseClass autoCompleteActivity;

    HideAnimationListener(AutoCompleteBaseClass autoCompleteActivity) {
        this.autoCompleteActivity = autoCompleteActivity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // placeSearchLayout is read as a static field of AutoCompleteBaseClass, so it must be
        // assigned before the collapse animation ends, or this line throws.
        AutoCompleteBaseClass.placeSearchLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
