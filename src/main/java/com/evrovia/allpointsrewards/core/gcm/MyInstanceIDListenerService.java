package com.evrovia.allpointsrewards.core.gcm;

import android.content.Intent;

import com.google.android.gms.iid.b_2;

public class MyInstanceIDListenerService extends b_2 {

    /**
     * Each call starts RegistrationIntentService, which then decides whether a new token is
     * needed.
     */
    @Override
    public final void b(){
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
