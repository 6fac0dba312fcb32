/*
 * Casts the untyped Volley result of the settings screen's consumer-detail request to
 * ConsumerDetailResponse and routes it on whether it is present.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.model.ConsumerDetailResponse;

final class MySettingsDetailResponseListener implements com.android.volley.Response.Listener {
    final MySettingScreen screen;

    MySettingsDetailResponseListener(MySettingScreen parent) {
        this.screen = parent;
    }

    /**
     * Only a null reply hides progress here; a non-null one goes whole to onConsumerDetailLoaded.
     */
    @Override
    public final void onResponse(Object obj) {
        // The cast throws ClassCastException if the request delivers any other type; a null value
        // passes through it.
        ConsumerDetailResponse consumerDetailResponse = (ConsumerDetailResponse) obj;
        if (consumerDetailResponse != null) {
            this.screen.onConsumerDetailLoaded(consumerDetailResponse);
        } else {
            this.screen.hideProgress();
        }
    }
}
