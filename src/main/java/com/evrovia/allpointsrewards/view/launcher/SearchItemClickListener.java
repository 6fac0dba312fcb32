/*
 * Runs a places search when a row in PlacesScreen's autocomplete list is tapped. Typed text is
 * validated and stored as the shared search keyword, and the cached place list and AppState filter
 * are reset. Row 0 then searches around the device location, while any other row loads places for
 * the matching prediction. Most of this state lives in static PlacesScreen and AppState fields, so
 * each step changes what later reads of those fields see.
 */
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
		// When the trimmed text passes StringUtils.isNotBlank, it must match ValidationPatterns;
		// otherwise only the validation message shows and nothing below runs.
		if(org.apache.commons.lang3.StringUtils.isNotBlank(PlacesScreen.finderSearchField.getText().toString().trim()))
		{
			boolean match = ValidationPatterns.isAllowedText(PlacesScreen.finderSearchField.getText().toString());
			if(match)
			{
				// A valid keyword also clears any earlier search coordinates, so the keyword, not
				// a stored point, describes the new search.
				PlacesScreen.searchKeyword = PlacesScreen.finderSearchField.getText().toString().trim();
				PlacesScreen.searchLatitude = null;
				PlacesScreen.searchLongitude = null;
			}
			else
			{
				proceed = false;
				screen.showMessageDialog(screen.getString(R.string.unicode_validation));
			}
		}
		if(proceed)
		{
			// clear() empties the list object itself before the field is nulled, so any other
			// holder of the same list also sees it empty.
			if(PlacesScreen.placeList != null)
			{
				PlacesScreen.placeList.clear();
				PlacesScreen.placeList = null;
			}
			AppState.filterText = "";
			AppState.refreshRequired = true;
			AppState.filterText = "";
			screen.autoCompleteListView.setVisibility(View.GONE);
			PlacesScreen.searchPerformed = true;

			// The literal "Places Nearby", any case, sets PlacesScreen.pendingDialogAction to 13
			// and shows a message instead of searching.
			if(org.apache.commons.lang3.StringUtils.isNotBlank(PlacesScreen.searchKeyword) && 
					PlacesScreen.searchKeyword.equalsIgnoreCase("Places Nearby"))
			{
				PlacesScreen.pendingDialogAction = 13;
				screen.showMessageDialog(screen.getString(R.string.nearbyPlaces_SetCurrentLocation));
			}
			else
			{
				// Row 0 triggers the device-location search below, so only other rows set
				// selectedLocationName from their text.
				if(position != 0)
				{
					AppState.selectedLocationName = screen.autoCompleteListView.getItemAtPosition(position).toString();
				}
				// insertSearchKeyword runs only when countSearchKeyword finds none, so duplicates
				// are skipped.
				if(org.apache.commons.lang3.StringUtils.isNotEmpty(PlacesScreen.finderSearchField.getText().toString().trim()) 
						&& AllPointsUtils.countSearchKeyword(PlacesScreen.finderSearchField.getText().toString().trim()) <= 0)
				{
					AllPointsUtils.insertSearchKeyword(PlacesScreen.finderSearchField.getText().toString().trim());
				}
				if(position == 0)
				{
					// For row 0 the keyboard is hidden first, and searchField is set to a single
					// space before any location request.
					InputMethodManager imm = (InputMethodManager) screen
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(PlacesScreen.searchField.getWindowToken(), 0);
					PlacesScreen.searchField.setText(" ");
					if(!org.apache.commons.lang3.StringUtils.isEmpty(PlacesScreen.finderSearchField.getText().toString()))
					{
						AppState.locationText = PlacesScreen.finderSearchField.getText().toString();
						AppState.selectedPosition = -1;
					}
					boolean locationEnabled =
							LocationUtils.isLocationEnabled(screen.activityContext);
					// If location is off, the location error shows instead, and resetSearchFields
					// is not called on this path.
					if(locationEnabled)
					{
						PlacesScreen.resetSearchFields();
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
						// Row indexes run one ahead of predictions because row 0 is the location
						// entry, so row 3 reads predictions.get(2). With no predictions, nothing
						// loads.
						screen.selectedPrediction = screen.predictions.get(position - 1);
						PlacesScreen.referenceId = screen.selectedPrediction.reference;
						PlacesScreen.resetSearchFields();
						screen.loadPlaces();
					}
				}
			}
			// Once validation passes, both fields are cleared and the lists and search panel hidden
			// on every branch.
			PlacesScreen.finderSearchField.setText("");
			PlacesScreen.searchField.setText("");
			screen.autoCompleteListView.setVisibility(View.GONE);
			screen.autocompleteLayout.setVisibility(View.GONE);
			screen.closeSearchPanel();
		}
	}
}
