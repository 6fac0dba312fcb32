/*
 * Passes a fuel brand logo loaded by Volley to the places map screen's addPriceMarker. The place,
 * its list index and its coordinates are captured at construction, so the screen can draw the
 * price marker.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.model.LatLng;
import com.evrovia.allpointsrewards.model.PlaceDetails;

final class PlacesFuelIconListener implements ImageLoader.ImageListener {

        final ImageView iconImageView;
        final LatLng latLng;
        final int index;
        final PlacesMapScreen screen;
        final PlaceDetails item;

        PlacesFuelIconListener(final PlacesMapScreen activity,
                                final ImageView iconImageView, final PlaceDetails item,
                                final int index, final LatLng latLng) {
            this.iconImageView = iconImageView;
            this.item = item;
            this.index = index;
            this.latLng = latLng;
            this.screen = activity;
        }

        @Override
        public final void onResponse(ImageLoader.ImageContainer response,
                               boolean isImmediate) {
            Bitmap fuelBrandImage = null;
            // A null bitmap, which Volley can deliver first when the logo is not cached, is passed
            // on unchanged; handling it is up to addPriceMarker.
            fuelBrandImage = response.getBitmap();

            iconImageView.setImageBitmap(fuelBrandImage);

            screen.addPriceMarker(item, index, latLng, fuelBrandImage);
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
        }
    }
