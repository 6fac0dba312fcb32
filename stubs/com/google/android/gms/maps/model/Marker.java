// Stand-in for com.google.android.gms.maps.model.Marker (Google Play services Maps): a marker kept
// by the stand-in GoogleMap. showInfoWindow asks the map's InfoWindowAdapter for the window's view,
// as the library does; nothing is drawn.
package com.google.android.gms.maps.model;

/**
 * Position, title and snippet are fixed; the library's setters, getId, remove and hideInfoWindow
 * are absent.
 */
public final class Marker {
    /** What the marker does through its map; implemented by the stand-in GoogleMap. */
    public interface Host {
        void showInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Host host;
    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;

    /** Made by the stand-in GoogleMap.addMarker. */
    public Marker(Host host, String id, MarkerOptions options) {
        this.host = host;
        this.id = id;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    @Override
    public String toString() {
        return "Marker{" + id + ", " + position + ", title=" + title + ", snippet=" + snippet + "}";
    }
}
