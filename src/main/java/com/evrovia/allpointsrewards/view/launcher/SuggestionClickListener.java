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
		// The chosen option's text replaces the location field and the option list hides.
		String item = screen.locationOptionList.getItemAtPosition(position).toString();
		PlacesScreen.locationField.setText(item);
		screen.locationOptionList.setVisibility(View.GONE);
		// The container stays visible only while the suggestion list is still shown.
		if(screen.locationSuggestionList.getVisibility() == View.GONE)
		{
			screen.suggestionContainer.setVisibility(View.GONE);
		}
		else
		{
			screen.suggestionContainer.setVisibility(View.VISIBLE);
		}
	}
}
