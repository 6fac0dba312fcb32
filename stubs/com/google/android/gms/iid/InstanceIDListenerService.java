// Stand-in for com.google.android.gms.iid.InstanceIDListenerService (Google Play services Instance
// ID). Started with the action "com.google.android.gms.iid.InstanceID", it calls onTokenRefresh();
// with the extra CMD = "RST" it first forgets the kept tokens, as the library's reset does.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    public InstanceIDListenerService() {
    }

    /** Called when the tokens must be asked for again. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
            if ("RST".equals(intent.getStringExtra("CMD"))) {
                InstanceID.getInstance(this).clearTokens();
            }
            onTokenRefresh();
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }
}
