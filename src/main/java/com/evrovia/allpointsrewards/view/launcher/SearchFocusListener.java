package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener
{
	// field final
	final PlacesScreen screen;

	SearchFocusListener(PlacesScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Passes only the new focus state to the screen.
	 */
	@Override
	public void onFocusChange(android.view.View v, boolean hasFocus) { screen.showCurrentLocationSuggestion(hasFocus); }
}
