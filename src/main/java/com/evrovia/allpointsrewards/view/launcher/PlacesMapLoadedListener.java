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
	 * Shows the screen's sidebar each time this callback fires.
	 */
	@Override
	public void onMapClick(com.google.android.gms.maps.model.LatLng latLng)
	{
		screen.showSidebar();
	}
}
