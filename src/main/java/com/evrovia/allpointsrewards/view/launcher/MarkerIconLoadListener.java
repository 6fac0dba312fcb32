/*
 * Takes a marker icon loaded by Volley's ImageLoader, scales it to the size AllPointsUtils gives,
 * and adds a marker at the stored position on PlacesListScreen's map. Each instance holds one
 * LatLng, so one listener serves one marker, and load errors are ignored.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;

final class MarkerIconLoadListener implements com.android.volley.toolbox.ImageLoader.ImageListener
{
	// field final
	final PlacesListScreen screen;
	final LatLng position;

	public MarkerIconLoadListener(
			PlacesListScreen screen, LatLng position)
	{
		this.screen = screen;
		this.position = position;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError volleyError) { /* not used */ }

	@Override
	public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer imageContainer, boolean arg1)
	{
		Bitmap icon = imageContainer.getBitmap();
		// ImageLoader can call onResponse with a null bitmap before the image arrives, and that
		// call adds no marker.
		if(icon != null)
		{
			// getIconDimensions gives width at index 0 and height at index 1.
			int[] sizeArr = AllPointsUtils.getIconDimensions();
			int width = sizeArr[0];
			int height = sizeArr[1];
			icon = Bitmap.createScaledBitmap(icon, width, height, false);
			// The scaled bitmap is copied to a mutable ARGB_8888 bitmap before it becomes the
			// marker's descriptor.
			icon = icon.copy(Bitmap.Config.ARGB_8888, true);


			// If the map is not ready, the icon is dropped and no marker is added.
			if(screen.googleMap != null)
			{   
				com.google.android.gms.maps.GoogleMap googleMap = screen.googleMap;
				MarkerOptions markerOptions
						= new MarkerOptions();
				markerOptions.position(position);
				markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon));
				googleMap.addMarker(markerOptions);
			}
		}
	}
}
