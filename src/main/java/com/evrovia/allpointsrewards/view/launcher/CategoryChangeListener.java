package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class CategoryChangeListener implements ItemPositionListener
{
	// field final
	final PlacesScreen screen;

	public CategoryChangeListener(PlacesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onIndexSelected(int position)
	{
		// The stored index is one less than position, so position 1 stores 0.
		PlacesScreen.selectedPosition = position - 1;
		if(AllPointRewardsApplication.dealPlaces != null 
				&& !AllPointRewardsApplication.dealPlaces.isEmpty())
		{
			// openPlaceDetails gets the unshifted position, and only when dealPlaces has entries.
			PlacesScreen.openPlaceDetails(position);
		}
	}
}
