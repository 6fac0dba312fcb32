// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services Maps): the
// image of a marker; it holds the bitmap, or the hue of a default marker. Made by
// BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
