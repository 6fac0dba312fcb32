package com.evrovia.allpointsrewards.view.launcher;

final class PlacesMapLoadedListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener
{
	// field final
	final PlacesListScreen screen;

	public PlacesMapLoadedListener(PlacesListScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Opens the map screen on the listed places each time the small map is tapped.
	 */
	@Override
	public void onMapClick(com.google.android.gms.maps.model.LatLng latLng)
	{
		screen.openMapScreen();
	}
}
