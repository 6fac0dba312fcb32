package com.evrovia.allpointsrewards.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovia.allpointsrewards.core.location.LocationService;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

import java.util.Timer;

/**
 * Stops LocationService at once and starts it again after a delay, but only while serviceRestartDelaySeconds is
 * positive.
 */
public class ServiceStartReceiver extends BroadcastReceiver {

    Timer timer;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // With serviceRestartDelaySeconds at zero or below, the service is left running and no timer is created.
        if (AllPointRewardsApplication.serviceRestartDelaySeconds > 0) {
            context.stopService(new Intent(context, LocationService.class));
            // restart the location service after the delay, given in seconds
            timer = new Timer();
            // The delay is in milliseconds: a serviceRestartDelaySeconds of 5 gives 5 * 1000 = 5000 ms.
            timer.schedule(new DelayedServiceStarter(this, context), (AllPointRewardsApplication.serviceRestartDelaySeconds * 1000));
        }
    }
}
