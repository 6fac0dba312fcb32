/*
 * Refreshes PlacesScreen's keyword suggestions on each text change, passing the field's whole
 * current text. The before- and after-change callbacks do nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher
{
	// field final
	final PlacesScreen screen;

	SearchTextWatcher(PlacesScreen screen)
	{
		this.screen = screen;
	}

	public void beforeTextChanged(CharSequence s, int start, int before, int after) { /* not implemented */ }
	public void afterTextChanged(Editable text) { /* not implemented */ }

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
		screen.updateKeywordSuggestions(text);
	}
}
