// Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services Maps). It draws
// nothing: it keeps the markers, the camera, the UI settings, the info-window adapter and the
// listeners the app sets, and answers as the library does (a camera move reports to the
// OnCameraChangeListener, on the main thread). The members marked "stand-in only"
// are not in the library: they let a run read the map and tap its markers and info window.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Calls from any thread are accepted, where the library throws IllegalStateException when called
 * off the main thread.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final Marker.Host markerHost = new MarkerHost();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0D, 0.0D), 2.0F, 0.0F, 0.0F);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private int nextMarkerId;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap() {
    }

    /** A new copy each call, as the library's (parcelled) answer is. */
    public CameraPosition getCameraPosition() {
        return copy(camera);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera));
    }

    /**
     * Jumps at once as moveCamera does and reports one change, where the library animates over
     * time.
     */
    public void animateCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerHost, "m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker (and the open info window). */
    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        infoWindowView = null;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * No location permission is checked, where the library throws SecurityException when it is
     * missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /** Stand-in only: the markers now on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /** Stand-in only: the view the InfoWindowAdapter gave for the open info window, or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    /**
     * Stand-in only: a tap on the marker. As in the library (no OnMarkerClickListener is set), the
     * camera centres on the marker and its info window opens.
     */
    public void clickMarker(Marker marker) {
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /** Stand-in only: a tap on the open info window; false if none is open. */
    public boolean clickInfoWindow() {
        if (infoWindowMarker == null) {
            return false;
        }
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
        return true;
    }

    /** Stand-in only: a tap on the map away from any marker; it closes the info window. */
    public void clickMap(LatLng point) {
        infoWindowMarker = null;
        infoWindowView = null;
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        if (onCameraChangeListener != null) {
            final OnCameraChangeListener listener = onCameraChangeListener;
            final CameraPosition reported = copy(position);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraChange(reported);
                }
            });
        }
    }

    private static CameraPosition copy(CameraPosition position) {
        return new CameraPosition(new LatLng(position.target.latitude, position.target.longitude),
                position.zoom, position.tilt, position.bearing);
    }

    private final class MarkerHost implements Marker.Host {
        @Override
        public void showInfoWindow(Marker marker) {
            if (!markers.contains(marker)) {
                return;
            }
            // With no adapter, or with both adapter methods answering null, the view stays null,
            // where the library draws its default window. A getInfoContents view is kept bare, not
            // set in the library's default frame.
            View view = null;
            if (infoWindowAdapter != null) {
                view = infoWindowAdapter.getInfoWindow(marker);
                if (view == null) {
                    view = infoWindowAdapter.getInfoContents(marker);
                }
            }
            infoWindowMarker = marker;
            infoWindowView = view;
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    }
}
