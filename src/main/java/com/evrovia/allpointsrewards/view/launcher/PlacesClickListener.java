/*
 * Handles the search and map buttons of PlacesSubFragmentActivity. Search pins the map button to
 * the right edge, hides the search button and opens the place search. Map sets which places the
 * map shows and opens it. Taps on any other view do nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;
import android.widget.RelativeLayout;

import com.evrovia.circlekarizona.R;

final class PlacesClickListener implements View.OnClickListener
{
	// field final
	final PlacesSubFragmentActivity activity;
	
	public PlacesClickListener(PlacesSubFragmentActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.btnsearch){
			// New params carry only ALIGN_PARENT_RIGHT, so the map button loses any earlier rules
			// when search opens.
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			activity.findViewById(R.id.btnMap).setLayoutParams(params);
			activity.findViewById(R.id.btnsearch).setVisibility(View.GONE);

			activity.showPlaceSearch();
		}
		else if(v.getId() == R.id.btnMap)
		{
			// Only page 0 loads nearbyPlaces into placeList; other pages open the map with
			// placeList unchanged.
			if(activity.viewPager.getCurrentItem() == 0)
			{
				// The field is assigned, not copied, so the activity and the application share the
				// same list.
				activity.placeList = AllPointRewardsApplication.nearbyPlaces;
			}
			activity.openMap();
		}
	}
}
