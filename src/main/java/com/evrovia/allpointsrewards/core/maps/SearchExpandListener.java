/*
 * Animation listener that acts only when the panel's expand animation ends, moving focus to the
 * screen's finderSearchField; start and repeat do nothing.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.view.animation.Animation;

/**
 * Receives the expand animation of the map screen's search panel. Once the panel has slid in,
 * the keyword field takes the focus.
 */
final class SearchExpandListener implements Animation.AnimationListener {

        final PlacesMapScreen screen;

        SearchExpandListener(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // finderSearchField is used without a check, so it must exist on the screen by the
            // time the animation ends.
            screen.finderSearchField.requestFocus();
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }
