/*
 * Hands editor actions from a search field to PlacesScreen.onEditorAction by action id. The
 * returned boolean tells Android whether the action was consumed.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchSubmitListener implements TextView.OnEditorActionListener
{
	// field final
	final PlacesScreen screen;

	public SearchSubmitListener(PlacesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		return screen.onEditorAction(actionId);
	}
}
