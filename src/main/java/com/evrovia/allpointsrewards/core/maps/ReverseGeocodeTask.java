/*
 * Runs a one-result reverse geocode of a map point on the AsyncTask worker thread, then on the
 * main thread turns the first address into a short place name in AppState.nearLocationName and
 * calls PlacesMapScreen.searchPlaces. The screen and the coordinates are fixed at construction,
 * and as with any AsyncTask one instance can be executed only once.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.os.AsyncTask;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.model.GoogleAddressResults;
import com.evrovia.allpointsrewards.model.UserLocation;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Looks up the address of the map's center when the user searches in this location, then
 * searches the places there (the map's location is the app's location by then), which shows the
 * address as the search field's "near: " hint.
 */
final class ReverseGeocodeTask extends AsyncTask<Void, Void, List<GoogleAddressResults>> {
    final PlacesMapScreen screen;
    private final double latitude;
    private final double longitude;

    ReverseGeocodeTask(PlacesMapScreen screen, double latitude, double longitude) {
        this.screen = screen;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected final List<GoogleAddressResults> doInBackground(Void... params) {
        // The blocking geocode call returns null on any failure.
        return UserLocation.getAddressFromLocation(latitude, longitude, 1);
    }

    @Override
    protected final void onPostExecute(List<GoogleAddressResults> results) {
        // With no result the hint keeps the previous name; the search goes ahead.
        if (results != null && !results.isEmpty()) {
            // Keeps the last three comma-separated parts, as UserLocation does for the street
            // address: "1 Main St, Springfield, IL 62701, USA" becomes "Springfield, IL 62701, USA".
            String[] parts = StringUtils.split(results.get(0).getFormatted_address(), ",");
            // Three or more parts keep the last three; one or two parts keep only the first, so
            // "Springfield, USA" gives "Springfield". A null formatted address makes split return
            // null, which leaves the name unchanged.
            if (parts != null && parts.length > 2) {
                AppState.nearLocationName = StringUtils.trim(parts[parts.length - 3]) + ", "
                        + StringUtils.trim(parts[parts.length - 2]) + ", " + StringUtils.trim(parts[parts.length - 1]);
            } else if (parts != null && parts.length > 0) {
                AppState.nearLocationName = StringUtils.trim(parts[0]);
            }
        }
        // Runs whether or not an address was found, so the search never waits on the geocoder.
        screen.searchPlaces();
    }
}
