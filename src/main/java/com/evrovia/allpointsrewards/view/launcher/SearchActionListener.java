package com.evrovia.allpointsrewards.view.launcher;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchActionListener implements TextView.OnEditorActionListener
{
	// field final
	final PlacesScreen screen;

	public SearchActionListener(PlacesScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * The screen's result tells the TextView whether the action was consumed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		return screen.handleSearchAction(actionId);
	}
}
