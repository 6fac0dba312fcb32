package com.evrovia.allpointsrewards.core.receivers;

import android.content.Context;
import android.content.Intent;

import com.evrovia.allpointsrewards.core.location.LocationService;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

import java.util.TimerTask;

/**
 * Runs once on the Timer thread of ServiceStartReceiver to finish the delayed restart.
 */
final class DelayedServiceStarter extends TimerTask {
    final ServiceStartReceiver serviceReceiver;
    final Context context;

    DelayedServiceStarter(final ServiceStartReceiver serviceReceiver, final Context context) {
        super();
        this.serviceReceiver = serviceReceiver;
        this.context = context;
    }

    @Override
    public final void run() {
        // Resets serviceRestartDelaySeconds before the restart check, so it is cleared even when pushNotificationsOn
        // blocks the restart.
        AllPointRewardsApplication.serviceRestartDelaySeconds = 0;
        // The service is started again only when pushNotificationsOn is set; otherwise it stays stopped.
        if (AllPointRewardsApplication.pushNotificationsOn) {
            final Intent startServiceIntent = new Intent(context, LocationService.class);
            context.startService(startServiceIntent);
        }
    }
}
