/*
 * Opens DealsMapScreen centred on the place shown in the detail screen when its map is tapped. The
 * tapped coordinates are not used.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;

import com.evrovia.allpointsrewards.core.maps.DealsMapScreen;

import java.util.ArrayList;

final class PlaceDetailMapClickListener
        implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    final GooglePlacesDetailScreen screen;

    PlaceDetailMapClickListener(GooglePlacesDetailScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
        GooglePlacesDetailScreen googleplacesdetailscreen = screen;
        // A list holding only the current place is passed as dealArrayList, so the map screen gets
        // a one-item list.
        ArrayList arraylist = new ArrayList();
        arraylist.add(screen.placeDetails);
        // The place's own latitude and longitude, not latLng, set the map centre. overlayMode is 0
        // and zoomLevel 18. isGoogleStore is false, and both from-place-detail flags are true.
        // Name, address and phone come from the same placeDetails.
        screen.startActivity((new Intent(screen, DealsMapScreen.class)).putExtra("overlayMode", 0).putExtra("storeLatitude", googleplacesdetailscreen.placeDetails.getLatitude()).putExtra("storeLongitude", googleplacesdetailscreen.placeDetails.getLongitude()).putExtra("headerValue", googleplacesdetailscreen.placeDetails.getPlaceName()).putParcelableArrayListExtra("dealArrayList", arraylist).putExtra("isUserFavoriteStore", googleplacesdetailscreen.isUserFavorite).putExtra("isGoogleStore", false).putExtra("fromPlacesDetail", true).putExtra("fromPlaceDetailFlag", true).putExtra("zoomLevel", 18).putExtra("storeName", googleplacesdetailscreen.placeDetails.getPlaceName()).putExtra("storeAddress", googleplacesdetailscreen.placeDetails.getAddress1()).putExtra("storePhone", googleplacesdetailscreen.placeDetails.getPhone()));
    }
}
