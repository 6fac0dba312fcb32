package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.z;
import com.evrovia.allpointsrewards.model.HomeScreenResponse;

import a.a.a.c_2;

/**
 * Never passes null on: a missing response is replaced by one whose error code is "NULL".
 */
public final class HomeScreenResponseListener implements z {

    @Override
    public final void a(final Object obj) {
        HomeScreenResponse homeScreenResponse = (HomeScreenResponse) obj;
        if (homeScreenResponse == null) {
            homeScreenResponse = new HomeScreenResponse();
            homeScreenResponse.setErrorCode("NULL");
        }
        c_2.a().d(homeScreenResponse);
    }
}
