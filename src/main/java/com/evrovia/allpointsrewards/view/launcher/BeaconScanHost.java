/*
 * Acts as the BLE API's host: it gives the library the stored context and posts each delivered
 * JSON object unchanged on the default EventBus.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;

import com.evrovia.ble.ApiHost;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Host of the BLE API for the beacon search: every response and scan event the API delivers is
 * posted on the EventBus, where PMAddNewBeaconScreen takes it.
 */
final class BeaconScanHost implements ApiHost {
    /**
     * Returned as given by getContext.
     */
    final Context context;

    /**
     * Constructor
     *
     * @param context
     */
    BeaconScanHost(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject deliver(JSONObject json) {
        // Subscribers with the default onEvent mode run on the thread that calls deliver.
        EventBus.getDefault().post(json);
        // The reply is null for every object delivered.
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
