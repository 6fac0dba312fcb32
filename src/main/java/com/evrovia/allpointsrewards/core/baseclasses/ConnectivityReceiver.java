package com.evrovia.allpointsrewards.core.baseclasses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the network once per arming: when BaseActivity has set connectivityCheckPending, the next
 * connectivity broadcast clears the flag and, if there is no network, sends message 200 to the
 * activity's connectivityListener.
 */
final class ConnectivityReceiver
        extends BroadcastReceiver {
    ConnectivityReceiver(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    final BaseActivity baseActivity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.baseActivity.connectivityCheckPending) {
            // Clearing the flag first means later broadcasts are ignored until onCreate or
            // onResume sets it again.
            this.baseActivity.connectivityCheckPending = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) this.baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network, or one that is neither available nor connected, counts as
                // offline; nothing is sent when no listener is set.
                if (((activeNetworkInfo == null) || ((!activeNetworkInfo.isAvailable()) && (!activeNetworkInfo.isConnected()))) && (this.baseActivity.connectivityListener != null)) {
                    this.baseActivity.connectivityListener.sendMessage(200);
                }
            }
        }
    }
}
