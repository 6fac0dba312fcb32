/*
 * Starts LocationService each time this receiver gets a broadcast, after logging one info line;
 * the intent's action is never checked, so any broadcast routed here starts the service.
 */
package com.evrovia.allpointsrewards.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrovia.allpointsrewards.core.location.LocationService;

public class BootActionReceiver extends BroadcastReceiver {
    private static final String TAG = "BootActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Bootstarted");
        Intent serviceIntent = new Intent(context, LocationService.class);
        context.startService(serviceIntent);
    }
}
