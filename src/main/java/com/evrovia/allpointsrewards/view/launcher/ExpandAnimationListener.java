/*
 * Moves focus to PlacesScreen's search field once the expand animation of the search panel has
 * ended.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.animation.Animation;

/**
 * Receives the expand animation of the places search panel. Once the panel has slid in, the
 * keyword field takes the focus.
 */
final class ExpandAnimationListener implements Animation.AnimationListener
{
	// field final
	final PlacesScreen screen;

	public ExpandAnimationListener(PlacesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// finderSearchField is read statically from PlacesScreen, not through the screen field, so
		// it must be set before the animation ends.
		PlacesScreen.finderSearchField.requestFocus();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
