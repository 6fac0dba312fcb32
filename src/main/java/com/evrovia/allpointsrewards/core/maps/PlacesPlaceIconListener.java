/*
 * Receives place images from Volley for the places map screen and builds a scaled marker icon from
 * each. Each marker's title is the place's list index and name, so the marker click listener can
 * find the place again.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.PlaceDetails;

/**
 * Turns a loaded map image into a marker and keeps it as the screen's marker.
 */
final class PlacesPlaceIconListener implements ImageLoader.ImageListener {
        final ImageView iconImageView;
        final LatLng latLng;
        final int index;
        final PlacesMapScreen screen;
        final PlaceDetails item;

        PlacesPlaceIconListener(final PlacesMapScreen activity, final ImageView iconImageView,
                                  final LatLng latLng, final int index, final PlaceDetails item) {
            this.iconImageView = iconImageView;
            this.latLng = latLng;
            this.index = index;
            this.item = item;
            this.screen = activity;
        }

        @Override
        public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap markerBitmap = null;
            Bitmap defaultImage = null;
            int[] iconSize = null;


            // When Volley answers first with isImmediate true and no cached image, the bitmap is
            // null and the check below skips marker creation until the real image arrives.
            defaultImage = response.getBitmap();

            iconImageView.setImageBitmap(defaultImage);

            if (defaultImage != null) {
                // getIconDimensions gives the width in [0] and the height in [1]; scaling and the
                // mutable ARGB_8888 copy give every marker the same icon size.
                iconSize = AllPointsUtils.getIconDimensions();
                markerBitmap = Bitmap.createScaledBitmap(defaultImage, iconSize[0],
                        iconSize[1], false);
                markerBitmap = markerBitmap.copy(Bitmap.Config.ARGB_8888, true);
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                // This index and name format, for example "2|Store B", is what
                // PlacesMarkerClickListener splits to pick the list.
                options.title(index + "|" + item.getPlaceName());
                options.snippet(item.getAddress1());
                options.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
                // marker holds only the most recently added marker.
                screen.marker =
                        screen.googleMap.addMarker(options);

            }


        }

        @Override
        public final void onErrorResponse(VolleyError error) {

        }

    }
