/*
 * Keeps the app's current, previous and newly obtained device positions and turns a position into
 * a display address. The current and obtained positions live in static fields, and the previous
 * one lives in the single instance from getUserLocationObject. setUserCurrentLocation moves the
 * current position into previousLocation before storing the new one, and the distance checks
 * compare pairs against a 1000-meter threshold. setUserLocationToObtainedLocation adopts
 * obtainedLocation and starts GetAddressTask, which runs the platform Geocoder through
 * setStreetAddress. If that fails, GetAddress falls back to the geocoding web service through
 * getAddressFromLocation. Each path writes AppState.streetAddress and displayAddress and then
 * resets the search fields.
 */
package com.evrovia.allpointsrewards.model;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evrovia.allpointsrewards.core.baseclasses.AutoCompleteBaseClass;
import com.evrovia.allpointsrewards.core.endpoints.AppState;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UserLocation {

    /**
     * Lazily created single instance; getUserLocationObject is the only code that creates it.
     */
    private static UserLocation userLocation;
    /**
     * Only set and read through the two static accessors below; nothing else in this class uses
     * it.
     */
    private static Location providerLocation;
    /**
     * Current position, shared statically; GetAddressTask reads its coordinates for the
     * web-service fallback.
     */
    static Location applicationLocation;
    /**
     * Newest fix, not yet adopted as the current position; setStreetAddress geocodes this one, not
     * applicationLocation.
     */
    static Location obtainedLocation;
    /**
     * Position before the last setUserCurrentLocation call; the first half of the no-argument
     * distance check.
     */
    private Location previousLocation;

    /**
     * Private, so instances come only from getUserLocationObject.
     */
    private UserLocation() {
    }

    public static Location getProviderLocation() {
        return providerLocation;
    }

    public static void setProviderLocation(Location provider) {
        providerLocation = provider;
    }

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized UserLocation getUserLocationObject() {
        if (userLocation == null) {
            userLocation = new UserLocation();
        }
        return userLocation;
    }

    /**
     * Blocking HTTP call, so it must run off the main thread; GetAddress calls it from
     * doInBackground. Returns the results list only when the reply status equals "ok" in any case,
     * otherwise null.
     */
    public static ArrayList<GoogleAddressResults> getAddressFromLocation(final double latitude, final double longitude, final int maxResult) {

        // Locale.ENGLISH keeps a dot as the decimal mark on every device; for example, 33.5 and
        // -112.0 become "latlng=33.500000,-112.000000" because %f prints six decimals. The base
        // URL comes from a string resource and needs a trailing slash because the path is appended
        // directly.
        String address = String.format(Locale.ENGLISH, com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication.getAppContext().getString(com.evrovia.circlekarizona.R.string.google_maps_api_uri) + "maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language=" + Locale.getDefault().getCountry(), latitude, longitude);
        HttpGet httpGet = new HttpGet(address);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();
        // Declared outside the try so the close below can reach it.
        InputStream stream = null;
        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();

            stream = entity.getContent();
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            int b;
            // read() returns -1 at end of stream, and each decoded char is appended.
            while ((b = reader.read()) != -1) {
                stringBuilder.append((char) b);
            }

            Gson gson = new Gson();
            // Gson maps the JSON body onto GoogleAddress, including its status and results.
            GoogleAddress googleAddress = gson.fromJson(stringBuilder.toString(), GoogleAddress.class);

            if (!TextUtils.isEmpty(googleAddress.getStatus()) && googleAddress.getStatus().equalsIgnoreCase("ok"))
                return googleAddress.getResults();
        } catch (ClientProtocolException e) {
            // Protocol and I/O failures are logged, and the method then returns null.
            Log.e("Geocoding Error->", "Error calling Google geocode webservice.", e);
        } catch (IOException e) {
            Log.e("Geocoding Error->", "Error calling Google geocode webservice.", e);
        }
        if (stream != null) try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null means no usable result, so callers must check for it.
        return null;
    }

    /**
     * Returns the shared object itself, not a copy.
     */
    public Location getCurrentApplicationLocation() {
        return applicationLocation;
    }

    /**
     * Stores the reference as given, unlike the copying setters, and leaves previousLocation
     * untouched.
     */
    public void setCurrentApplicationLocation(Location currentApplicationLocation) {
        applicationLocation = currentApplicationLocation;
    }

    public Location getPreviousLocation() {
        return previousLocation;
    }

    public void setPreviousLocation(Location previousLocation) {
        // Copies, so later changes to the caller's object don't move the stored previous position.
        this.previousLocation = new Location(previousLocation);
    }

    /**
     * Order matters: the old current position is copied into previousLocation before it is
     * replaced. Swapped, both fields would hold the new fix and the distance check would always
     * see zero.
     */
    public void setUserCurrentLocation(Location location) {
        this.previousLocation = new Location(applicationLocation);
        applicationLocation = new Location(location);
    }

    public Location getObtainedLocation() {
        return obtainedLocation;
    }

    public void setObtainedLocation(Location obtainedLocation) {
        // Stores a copy, whereas setUserObtainedLocation stores the caller's reference.
        UserLocation.obtainedLocation = new Location(obtainedLocation);
    }

    /**
     * Returns true only when both positions are set and at least 1000 meters apart. Exactly 1000
     * counts. distanceBetween writes the distance in meters to results[0] and the bearing to results[1].
     */
    public boolean hasUserMovedSignificantlyFar() {
        float[] results = new float[2];
        if (previousLocation != null && applicationLocation != null) {
            Location.distanceBetween(previousLocation.getLatitude(), previousLocation.getLongitude(), applicationLocation.getLatitude(), applicationLocation.getLongitude(), results);
            if (Float.compare(results[0], 1000) >= 0)
                return true;
        }
        return false;
    }

    /**
     * Same 1000-meter test as the no-argument form, on two given positions; false if either is
     * null.
     */
    public boolean hasUserMovedSignificantlyFar(Location location, Location otherLocation) {
        float[] results = new float[2];
        if (otherLocation != null && location != null) {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), otherLocation.getLatitude(), otherLocation.getLongitude(), results);
            if (Float.compare(results[0], 1000) >= 0)
                return true;
        }
        return false;

    }

    /**
     * Does nothing until a fix is obtained. It adopts a copy of obtainedLocation without touching
     * previousLocation, then geocodes it in the background.
     */
    public void setUserLocationToObtainedLocation(Context context) {
        if (obtainedLocation != null) {
            applicationLocation = new Location(obtainedLocation);
            // At API level 12 and below the task runs on the thread pool. Above that it uses the
            // serial executor, where it queues behind other serially run AsyncTasks.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1)
                new GetAddressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1)
                new GetAddressTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, context);
        }
    }

    public void setUserObtainedLocation(Location obtainedLoc) {
        // Keeps the caller's reference without copying.
        obtainedLocation = obtainedLoc;
    }

    /**
     * Set by setStreetAddress on a background thread, then read and cleared by
     * GetAddressTask.onPostExecute on the main thread.
     */
    public boolean geocodingFailure = false;

    /**
     * Blocking Geocoder lookup for at most one address of obtainedLocation. An empty result
     * changes nothing and sets no failure flag, so no fallback follows. Any exception, including
     * one from a null obtainedLocation, sets geocodingFailure.
     */
    public void setStreetAddress(Context context) {
        try {
            List<Address> addressList = new Geocoder(context, Locale.getDefault()).getFromLocation(obtainedLocation.getLatitude(), obtainedLocation.getLongitude(), 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                // Use the geocoder's second address line (city, state, zip, country), or its only
                // line when it gives the whole address in one
                AppState.streetAddress = address.getAddressLine(address.getMaxAddressLineIndex() > 0 ? 1 : 0);
                // The display text mirrors the street address on this path.
                AppState.displayAddress = AppState.streetAddress;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            geocodingFailure = true;
        } catch (Exception ex) {
            geocodingFailure = true;
            ex.printStackTrace();
        }
    }

    /**
     * Inner class, so it needs an enclosing UserLocation. The coordinates are fixed at
     * construction; the fetch runs in the background and the formatting on the main thread.
     */
    public class GetAddress extends AsyncTask<Void, Void, List<GoogleAddressResults>> {
        double latitude;
        double longitude;

        public GetAddress(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected List<GoogleAddressResults> doInBackground(final Void... params) {
            List<GoogleAddressResults> results = null ;
            try{
                results = UserLocation.getAddressFromLocation(latitude,longitude,1);
            }catch (Exception e){
                e.printStackTrace();
                results = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(List<GoogleAddressResults> results) {
            super.onPostExecute(results);
            if (results != null && results.size() > 0){
                // StringUtils.split treats adjacent commas as one and keeps leading spaces. For
                // example, "123 Main St, Phoenix, AZ 85004, USA" gives four parts, and the last
                // three join to " Phoenix,  AZ 85004,  USA".
                String[] address = StringUtils.split(results.get(0).getFormatted_address(), ",");
                String myAddress = null;
                if (address != null && address.length > 2) {
                    myAddress = address[address.length - 3] + ", " + address[address.length - 2] + ", " + address[address.length - 1];
                } else if (address != null){
                    // Fewer than three parts: use the first one
                    myAddress = address[0];
                }
                // If the formatted address was null, split returns null and both fields are set to
                // null.
                AppState.streetAddress = myAddress;
                AppState.displayAddress = myAddress;
                // Runs only after a non-empty result; with no results the search fields are not
                // reset here.
                AutoCompleteBaseClass.resetSearchFields();
            }
        }
    }

    /**
     * Runs setStreetAddress off the main thread, then on the main thread either starts the web
     * fallback or just resets the search fields.
     */
    class GetAddressTask extends AsyncTask<Context, Void, Void> {

        GetAddressTask() {
        }

        @Override
        protected Void doInBackground(final Context... params) {
            // params[0] is the context passed to executeOnExecutor; the geocoder call blocks this
            // background thread.
            UserLocation.this.setStreetAddress(params[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Falls back only when the geocoder threw and a fix exists. The flag is cleared first
            // so the next run starts clean. The fallback uses applicationLocation, which
            // setUserLocationToObtainedLocation copied from obtainedLocation unless it has changed
            // since.
            if (UserLocation.this.geocodingFailure && UserLocation.obtainedLocation != null) {
                UserLocation.this.geocodingFailure = false;
                // Geocoder failed: fall back to the geocoding web service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    (new GetAddress(UserLocation.applicationLocation.getLatitude(), UserLocation.applicationLocation.getLongitude())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    (new GetAddress(UserLocation.applicationLocation.getLatitude(), UserLocation.applicationLocation.getLongitude())).execute();
                }
            }
            // Runs whether or not the fallback starts. If it does, GetAddress resets the search
            // fields again when it finishes.
            AutoCompleteBaseClass.resetSearchFields();
        }
    }
}
