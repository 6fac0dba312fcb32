/*
 * Reports a purchase conversion for one device over HTTP on a background thread. doInBackground
 * passes its String parameters to reportConversion. That method appends a fixed query carrying
 * params[0] as hid to a host read from a string resource, then connects and reads the response
 * message only to log it; the task's result is always null.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncTask to send Ad Conversion data
 */
final class AdConversionTask extends AsyncTask {
    final AllPointsUtils owner;

    AdConversionTask(AllPointsUtils owner) {
        this.owner = owner;
    }

    /**
     * Callers must execute the task with a String[] whose element 0 is the device id. A varargs
     * call on this raw type would build an Object[], and the cast would throw.
     */
    @Override
    protected final Object doInBackground(Object... params) {
        return reportConversion((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
    }

    private static Void reportConversion(String... params) {
        String androidId;
        androidId = params[0];
        try {

            URL conversionUrl = new URL(com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication.getAppContext()
                    .getString(com.evrovia.circlekarizona.R.string.ad_conversion_host_uri) + "a/conversion?hid=" + androidId
                    + "&app=com.evrovia.citgo&event=Purchase&eventId=5068&units=1");

            Log.e("URL content------------------------", conversionUrl.toString());

            HttpURLConnection conn = (HttpURLConnection) conversionUrl.openConnection();

            Log.e("URL content------------------------", "register URL");

            conn.connect();

            Log.e("URL connection----------------------", "establish connection");

            Log.e("Android Id is----------------------", androidId);

            Log.e("sendReportForAdTracking response is----------------------",
                    conn.getResponseMessage());

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
