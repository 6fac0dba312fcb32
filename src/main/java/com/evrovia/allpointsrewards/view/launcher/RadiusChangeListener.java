package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.view.touch.ItemTapListener;

final class RadiusChangeListener implements ItemTapListener
{
	// field final
	final PlacesListScreen screen;

	public RadiusChangeListener(PlacesListScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onItemTapped(int position)
	{
		// Stores the tapped index first, then opens that place from placeList.
		screen.selectedPlaceIndex = position;
		PlacesListScreen.openPlaceDetails(screen,
				screen.placeList,
				position);
	}
}
