/*
 * Copies a tapped keyword suggestion into the finder search field and hides the keyword list.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;
import android.widget.AdapterView;

final class SuggestionClickListener implements AdapterView.OnItemClickListener
{
	// field final
	final PlacesScreen screen;

	public SuggestionClickListener(PlacesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
	{
		String item = screen.keywordListView.getItemAtPosition(position).toString();
		PlacesScreen.finderSearchField.setText(item);
		screen.keywordListView.setVisibility(View.GONE);
		// The autocomplete layout stays visible unless the autocomplete list is GONE, so it hides
		// only once both lists are hidden.
		if(screen.autoCompleteListView.getVisibility() == View.GONE)
		{
			screen.autocompleteLayout.setVisibility(View.GONE);
		}
		else
		{
			screen.autocompleteLayout.setVisibility(View.VISIBLE);
		}
	}
}
