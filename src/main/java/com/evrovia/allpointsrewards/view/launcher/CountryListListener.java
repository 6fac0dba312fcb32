/*
 * Stores a received country list on the join screen's countryList field. A null response leaves
 * the earlier value in place, and nothing else is shown or refreshed.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.CountryList;

final class CountryListListener implements Response.Listener<CountryList> {
    private final MyRewardsJoinScreen screen;

    CountryListListener(MyRewardsJoinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(CountryList response) {
        if (response != null) {
            screen.countryList = response;
        }
    }
}
