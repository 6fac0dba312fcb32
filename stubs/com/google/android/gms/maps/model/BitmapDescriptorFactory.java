// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Play services
// Maps): makes the marker images; nothing is drawn.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Works before the maps API is initialised, where the library throws.
 */
public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0F;

    private BitmapDescriptorFactory() {
    }

    /** The default (red) marker. */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null, HUE_RED);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, HUE_RED);
    }
}
