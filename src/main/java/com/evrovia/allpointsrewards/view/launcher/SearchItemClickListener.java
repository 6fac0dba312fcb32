package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.circlekarizona.R;

final class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	// field final
	final PlacesScreen screen;

	public SearchItemClickListener(PlacesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
	{
		boolean proceed = true;
		// When the trimmed text passes d, it must match ValidationPatterns; otherwise only the
		// validation message shows and nothing below runs.
		if(d.a.a.a.b_2.d(PlacesScreen.locationField.getText().toString().trim()))
		{
			boolean match = ValidationPatterns.isValid(PlacesScreen.locationField.getText().toString());
			if(match)
			{
				PlacesScreen.searchLocation = PlacesScreen.locationField.getText().toString().trim();
				// Coordinates are cleared so the typed text drives the search.
				PlacesScreen.searchLatitude = null;
				PlacesScreen.searchLongitude = null;
			}
			else
			{
				proceed = false;
				screen.showMessage(screen.getString(R.string.unicode_validation));
			}
		}
		if(proceed)
		{
			// Old results are dropped and a refresh is flagged before the new search.
			if(PlacesScreen.placeResults != null)
			{
				PlacesScreen.placeResults.clear();
				PlacesScreen.placeResults = null;
			}
			AppState.filterText = "";
			AppState.refreshRequired = true;
			AppState.filterText = "";
			screen.locationSuggestionList.setVisibility(View.GONE);
			PlacesScreen.searchPerformed = true;

			// The literal "Places Nearby", any case, sets dialog type 13 and shows a message
			// instead of searching.
			if(d.a.a.a.b_2.d(PlacesScreen.searchLocation) && 
					PlacesScreen.searchLocation.equalsIgnoreCase("Places Nearby"))
			{
				PlacesScreen.dialogType = 13;
				screen.showMessage(screen.getString(R.string.nearbyPlaces_SetCurrentLocation));
			}
			else
			{
				// Row 0 is handled apart from the suggestion rows.
				if(position != 0)
				{
					AppState.selectedLocationName = screen.locationSuggestionList.getItemAtPosition(position).toString();
				}
				// The search is saved only when findSavedSearch does not find it, so duplicates
				// are skipped.
				if(d.a.a.a.b_2.b(PlacesScreen.locationField.getText().toString().trim()) 
						&& AllPointsUtils.findSavedSearch((CharSequence) PlacesScreen.locationField.getText().toString().trim()) <= 0)
				{
					AllPointsUtils.saveSearch(PlacesScreen.locationField.getText().toString().trim());
				}
				// Row 0 hides the keyboard, records the typed location with selectedPosition -1,
				// then requests location or opens the location error.
				if(position == 0)
				{
					InputMethodManager imm = (InputMethodManager) screen
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(PlacesScreen.keywordField.getWindowToken(), 0);
					PlacesScreen.keywordField.setText(" ");
					if(!d.a.a.a.b_2.a(PlacesScreen.locationField.getText().toString()))
					{
						AppState.locationText = PlacesScreen.locationField.getText().toString();
						AppState.selectedPosition = -1;
					}
					boolean locationEnabled =
							LocationUtils.isLocationEnabled(screen.activityContext);
					if(locationEnabled)
					{
						PlacesScreen.resetSearch();
						screen.requestLocation();
					}
					else
					{
						screen.openLocationError();
					}
				}
				else
				{
					if(screen.predictions != null && !screen.predictions.isEmpty())
					{
						// Suggestion rows sit one after predictions, so row 2 reads
						// predictions[1]; with no predictions nothing is selected.
						screen.selectedPrediction = screen.predictions.get(position - 1);
						PlacesScreen.selectedReference = screen.selectedPrediction.reference;
						PlacesScreen.resetSearch();
						screen.showSidebar();
					}
				}
			}
			// Once validation passes, both fields are cleared and the lists and sidebar hidden on
			// every branch.
			PlacesScreen.locationField.setText("");
			PlacesScreen.keywordField.setText("");
			screen.locationSuggestionList.setVisibility(View.GONE);
			screen.suggestionContainer.setVisibility(View.GONE);
			screen.hideSidebar();
		}
	}
}
