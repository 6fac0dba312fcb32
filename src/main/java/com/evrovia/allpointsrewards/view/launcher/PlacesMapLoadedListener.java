package com.evrovia.allpointsrewards.view.launcher;

final class PlacesMapLoadedListener implements com.google.android.gms.maps.k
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
	public void a()
	{
		screen.showSidebar();
	}
}
