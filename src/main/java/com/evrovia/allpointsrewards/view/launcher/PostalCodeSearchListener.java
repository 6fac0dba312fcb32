/*
 * Hands each postal code search result, null included, straight to the join screen's
 * handlePostalCodeSearch. Any null checks or display happen there rather than in this listener.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PostalCodeSearch;

final class PostalCodeSearchListener implements Response.Listener<PostalCodeSearch> {
    private final MyRewardsJoinScreen screen;

    PostalCodeSearchListener(MyRewardsJoinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(PostalCodeSearch response) {
        screen.handlePostalCodeSearch(response);
    }
}
