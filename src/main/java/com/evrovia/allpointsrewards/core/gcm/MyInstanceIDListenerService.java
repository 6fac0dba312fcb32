/*
 * When the GCM instance token is refreshed, this starts RegistrationIntentService, which fetches
 * and stores the new token.
 */
package com.evrovia.allpointsrewards.core.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public final void onTokenRefresh(){
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
