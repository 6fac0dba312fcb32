/*
 * Shows deal places passed in the launching intent as markers on a Google map. onCreate reads the
 * extras and requests the map asynchronously; setUpMap then centres the camera, splits the places
 * into fuelPlaces and plainPlaces and starts building markers. Other-vendor places in fuelPlaces
 * get a default marker at once; the rest appear later when Volley image listeners call back,
 * either adding a marker directly or going through addPriceMarker. Each marker title carries the
 * place's index in its list, which the info window adapter and the click listener read back
 * against fuelPlaces and plainPlaces.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.PlacesDetailScreen;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

public class DealsMapScreen extends BaseActivity {
    private HandlerHelper screenController;
    protected GoogleMap map;
    /**
     * Built at field initialisation, before onCreate runs, and attached to the map in setUpMap; it
     * reads fuelPlaces and plainPlaces when an info window is tapped.
     */
    com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener markerClickListener = new DealsMarkerClickListener(
            DealsMapScreen.this);
    /**
     * Holds the most recently added marker; addFuelPlaceMarkers and addPriceMarker both overwrite
     * it.
     */
    protected Marker marker;
    /**
     * Recreated in setUpMap and cleared at the start of addFuelPlaceMarkers; both marker loops
     * append the marker field once per place.
     */
    ArrayList<Marker> markers;
    /**
     * Deal places from the dealArrayList extra; setUpMap uses the first one as the camera target.
     */
    private ArrayList<PlaceDetails> dealPlaces;
    /**
     * Rebuilt from dealPlaces in addFuelPlaceMarkers; marker titles index into this list and
     * fuelPlaces, so their order must not change while the markers are shown.
     */
    protected ArrayList<PlaceDetails> plainPlaces;
    protected ArrayList<PlaceDetails> fuelPlaces;
    /**
     * Read from the fromFakeActivity extra; onBackPressed uses it to decide between opening the
     * detail screen and finishing.
     */
    private boolean fromFakeActivity;
    protected ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_map_screen);
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
        screenController = new HandlerHelper(this);
        screenController.initHandler();
        isActive = true;
        connectivityListener = screenController;

        fromFakeActivity = getIntent().getBooleanExtra("fromFakeActivity", false);

        // May be null when the extra is missing; setUpMap then centres on the user's location
        // instead.
        dealPlaces = getIntent().getParcelableArrayListExtra("dealArrayList");
        String title = getIntent().getStringExtra("headerValue");
        setToolbarTitle(title);
        showBackNavigation();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview))
                .getMapAsync(new DealsMapReadyListener(this));
        activityContext = this;
        AllPointsUtils.executeBackgroundTask("PlacesMap");

    }

    /**
     * Runs once the map is ready: sets it up, moves the camera and adds the markers.
     */
    final void setUpMap() {
        // The map may be null here; the camera step and each marker step check it again, but the
        // lists are still built.
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(true);
            
            map.setInfoWindowAdapter(new DealsInfoWindowAdapter(this, activityContext));

            map.setOnInfoWindowClickListener(markerClickListener);

        }



        LatLng current = null;

        // Example: with deals whose first entry is at (33.4, -112.0), the camera targets that
        // point at zoom 10; with none it targets the application's current location.
        if (dealPlaces == null || dealPlaces.isEmpty()) {
            Location location = UserLocation.getUserLocationObject().getCurrentApplicationLocation();
            current = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            current = new LatLng(dealPlaces.get(0).getLatitude(), dealPlaces.get(0).getLongitude());
        }

        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(current);
        builder.zoom(10);
        CameraPosition cameraPosition = builder.build();

        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        // Fresh lists must exist before addFuelPlaceMarkers, which adds to fuelPlaces and
        // plainPlaces without creating them.
        plainPlaces = new ArrayList<PlaceDetails>();
        fuelPlaces  = new ArrayList<PlaceDetails>();
        markers = new ArrayList<Marker>();
        // Order matters: addFuelPlaceMarkers fills plainPlaces, which addPlainPlaceMarkers then
        // reads.
        addFuelPlaceMarkers();
        addPlainPlaceMarkers();
    }
    /**
     * Clears the map and lists, partitions dealPlaces, then creates markers for the fuelPlaces
     * partition.
     */
    private void addFuelPlaceMarkers() {
        if (map != null) {
            // map.clear() removes every marker, so a repeat call rebuilds everything from scratch.
            map.clear();
        }
        if (markers != null) {
            markers.clear();
        }
        if (plainPlaces != null && !plainPlaces.isEmpty()) {
            plainPlaces.clear();
        }
        if (fuelPlaces != null && !fuelPlaces.isEmpty()) {
            fuelPlaces.clear();
        }
        // A place goes to fuelPlaces only when both its fuel brand icon and fuel price are blank
        // (null, empty or whitespace); any non-blank value sends it to plainPlaces. Example: icon
        // null with price " " goes to fuelPlaces, while price "3.459" goes to plainPlaces.
        for (PlaceDetails item : dealPlaces) {
            if (!org.apache.commons.lang3.StringUtils.isNotBlank((item.getFuelBrandIcon())) && !org.apache.commons.lang3.StringUtils.isNotBlank((item.getFuelPrice()))) {
                fuelPlaces.add(item);
            } else {
                plainPlaces.add(item);
            }
        }
        if (fuelPlaces != null && !fuelPlaces.isEmpty()) {
            // index is the position within fuelPlaces and goes into each title so
            // DealsMarkerClickListener can look the place up there.
            int index = 0;
            for(PlaceDetails item : fuelPlaces) {
                LatLng latLng = null;

                latLng = new LatLng(item.getLatitude(), item.getLongitude());

                // parseBoolean is true only for "true" in any letter case, so null or other text
                // counts as not another vendor and takes the image branch.
                if (!Boolean.parseBoolean(item.getIsOtherVendor())) {
                    // Every listener shares this one ImageView, which ends up showing whichever
                    // image arrived last.
                    ImageView imageView = (ImageView)findViewById(R.id.tempImageView);
                    if (item != null) {
                        // The marker is added later by DealsPlaceIconListener, with the same index
                        // and name title.
                        imageLoader.get(item.getMapImageUrl(), new DealsPlaceIconListener(this,
                                imageView, latLng, index, item));
                    }

                } else {
                    if (map != null) {
                        MarkerOptions options = new MarkerOptions();
                        options.position(latLng);
                        options.title(index + "|" + item.getPlaceName());
                        options.snippet(item.getAddress1());
                        options.icon(BitmapDescriptorFactory.defaultMarker());
                        marker = map.addMarker(options);
                    }
                }
                // In the image branch the marker field still holds the previously added marker,
                // because the listener has not run yet.
                markers.add(marker);
                ++index;
            }
        }
    }

    /**
     * Requests a fuel brand logo for each plain place; the markers come from addPriceMarker as
     * each load answers.
     */
    private void addPlainPlaceMarkers() {
        ImageView imageView = (ImageView)findViewById(R.id.tempImageView);
        if(plainPlaces != null && !plainPlaces.isEmpty()) {
            // index restarts at 0, so a title such as "0|Name" can exist for both lists; the click
            // listener tells them apart by comparing names with fuelPlaces.
            int index = 0;
            for (PlaceDetails item : plainPlaces) {
                LatLng latLng = null;
                latLng = new LatLng(item.getLatitude(), item.getLongitude());
                // A place with a null logo URL gets no load and so no marker, while an empty
                // string still goes to the loader.
                if (item.getFuelBrandIcon() != null) {

                    imageLoader.get(item.getFuelBrandIcon(), new DealsFuelIconListener(this, imageView,
                            item, index, latLng));

                }
                markers.add(marker);
                ++index;
            }
        }
    }
    /**
     * Draws a price badge bitmap for one place and adds it as a marker, replacing the marker
     * field; DealsFuelIconListener calls it with a logo bitmap or null.
     */
    public final void addPriceMarker(PlaceDetails placeObj, int index, LatLng latLng,
                               Bitmap fuelBrandImage) {

        Bitmap markerBitmap = null;
        Bitmap result = null;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        // The logo-and-price background is used only when both price and logo URL are non-blank;
        // otherwise the text-only background is used.
        if (org.apache.commons.lang3.StringUtils.isNotBlank((placeObj.getFuelPrice())) && 
                org.apache.commons.lang3.StringUtils.isNotBlank((placeObj.getFuelBrandIcon()))) {
            result = BitmapFactory.decodeResource(getResources(), R.drawable.bg_fuel_overlay);
        } else {
            result = BitmapFactory.decodeResource(getResources(), R.drawable.bg_fuel_overlay_text);
        }
        // Scaling to the same size and copying with mutable true gives a mutable ARGB_8888 bitmap,
        // which the Canvas needs in order to draw into it.
        markerBitmap = Bitmap.createScaledBitmap(result, result.getWidth(),
                result.getHeight(), false);
        markerBitmap = markerBitmap.copy(conf, true);
        Canvas canvas = new Canvas(markerBitmap);
        LayoutInflater inflater = getLayoutInflater();
        // map_view is inflated fresh for each marker and never attached to a window, so it is
        // measured, laid out and drawn by hand below.
        View bigOverlayView = inflater.inflate(R.layout.map_view, null);

        RelativeLayout markerMainContainerRL = (RelativeLayout) bigOverlayView.findViewById(
                R.id.mapLayout);

        LinearLayout priceContainer = (LinearLayout) bigOverlayView.findViewById(R.id.textContainer);

        TextView textView = (TextView) bigOverlayView.findViewById(R.id.textView);

        TextView dollarTextView = (TextView) bigOverlayView.findViewById(R.id.dollarTextView);



            textView.setTextAppearance(activityContext, R.style.TextAppearance_style_F);
            dollarTextView.setTextAppearance(activityContext, R.style.TextAppearance_style_F);


        ImageView fuelBrandImageView = (ImageView) bigOverlayView.findViewById(R.id
                .fuelBrandImageView);

        if (fuelBrandImage != null) {
            fuelBrandImageView.setImageBitmap(fuelBrandImage);
            fuelBrandImageView.setVisibility(View.VISIBLE);
        } else {
            fuelBrandImageView.setVisibility(View.GONE);
            // Without a logo the price block is centred and pushed down by half the logo height:
            // at a density of 2, 34dp is 68px, giving a 34px top margin.
            float logoHeight = AllPointsUtils.dpToPx(34, activityContext);
            RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            contentParam.addRule(RelativeLayout.CENTER_IN_PARENT
            );
            contentParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentParam.addRule(RelativeLayout.CENTER_VERTICAL);
            contentParam.setMargins(0, (int)logoHeight / 2, 0, 0);
            priceContainer.setPadding(4, 0, 4, 0);
            priceContainer.setLayoutParams(contentParam);
        }

        if (org.apache.commons.lang3.StringUtils.isNotBlank((placeObj.getFuelPrice()))) {

            // The last character becomes a superscript: "3.459" renders as 3.45 with a small
            // raised 9, and a one-character price leaves an empty base.
            String fuelText = placeObj.getFuelPrice().substring(placeObj.getFuelPrice().length() - 1);
            textView.setText(Html.fromHtml(
                    placeObj.getFuelPrice().substring(0,
                            placeObj.getFuelPrice().length() - 1) + "<sup><small>"
                            + fuelText + "</small></sup>"));

            textView.setVisibility(View.VISIBLE);

        } else {
            textView.setVisibility(View.GONE);
            dollarTextView.setVisibility(View.GONE);
        }
        // measure and layout must run before draw, or the inflated view has no size and draws
        // nothing; the layout starts 5 pixels in from the left.
        markerMainContainerRL.measure(canvas.getWidth(), canvas.getHeight());
        markerMainContainerRL.layout(5, 0,
                canvas.getWidth(), canvas.getHeight());
        bigOverlayView.draw(canvas);

        // With no map the bitmap is still drawn, but no marker is added.
        if (map != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.title(index + "|" + placeObj.getPlaceName());
            options.snippet(placeObj.getAddress1());
            options.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
            marker = map.addMarker(options);
        }


    }

    /**
     * Reassigns connectivityListener and activityContext on each resume so they point at this
     * screen again.
     */
    @Override
    public void onResume() {
        super.onResume();
        connectivityListener = screenController;
        activityContext = this;
        
    }

    @Override
    public void onPause() {
        // isActive goes false here; this class sets it true in onCreate, not in onResume.
        isActive = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The selected item index is reset on every back press, whichever branch runs.
        AppState.selectedItemIndex = -1;
        int mode = getIntent().getIntExtra("detailMode", -1);
        // On the fromFakeActivity path with detailMode 1, back opens PlacesDetailScreen with the
        // place id and screen mode; with any other mode the press does nothing and this screen
        // stays. Otherwise the screen finishes.
        if (fromFakeActivity) {
            if (mode == 1) {
                Intent intent = new Intent(this, PlacesDetailScreen.class);
                intent.putExtra("placeId", getIntent().getStringExtra("placeId"));
                intent.putExtra("isFromFakeActivity", true);
                intent.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));
                intent.putExtra("isStackCleared",true);
                startActivity(intent);
            }
        } else {
            finish();
            super.onBackPressed();
        }
    }

}
