/*
 * Handles the Volley image load for a place's map marker on PlacesDetailScreen. The loaded bitmap
 * is shown in the given ImageView, and a copy scaled to the app's icon size becomes a marker at
 * the given position. Load errors add nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;

/**
 * Listener for handling image load for place marker
 */
final class MapImageListener implements
        ImageLoader.ImageListener {
    final PlacesDetailScreen detailScreen;
    final ImageView markerImageView;
    final LatLng markerPosition;

    /**
     * Constructor
     *
     * @param detailScreen
     * @param markerImageView
     * @param markerPosition
     */
    MapImageListener(PlacesDetailScreen detailScreen,
                            ImageView markerImageView,
                            LatLng markerPosition) {
        this.detailScreen = detailScreen;
        this.markerImageView = markerImageView;
        this.markerPosition = markerPosition;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        // Volley's ImageLoader may call this first with a null bitmap while the load is pending.
        // Skipping null means the marker is added only once, when the image arrives.
        Bitmap b = imageContainer.getBitmap();
        if (b != null) {
            // The view gets the full-size bitmap. Only the marker copy is scaled, and its width
            // and height are scaled separately. For example, a 200x100 image with dimensions {48,
            // 48} becomes a 48x48 icon and loses its proportions.
            markerImageView.setImageBitmap(b);

            // Width is at index 0 and height at index 1.
            int[] dimensions = AllPointsUtils
                    .getIconDimensions();
            // Scaled without filtering, then copied to a mutable ARGB_8888 bitmap for the marker
            // icon.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, dimensions[0],
                    dimensions[1], false).copy(Bitmap.Config.ARGB_8888, true);

            // If the map is not ready, the image view still updates but no marker is added, and
            // nothing retries later.
            if (detailScreen.map != null) {
                // Each successful load adds a new marker; markers added earlier are not removed
                // here.
                detailScreen.map.addMarker(
                        new MarkerOptions().position(markerPosition)
                                .icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap)));
            }
        }
    }

    /**
     * A failed image load adds no marker.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
