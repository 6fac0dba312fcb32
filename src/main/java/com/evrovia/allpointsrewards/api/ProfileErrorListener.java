/*
 * On a failed profile request, posts a new, empty Throwable to the default EventBus; the
 * VolleyError, with its status and message, is not forwarded.
 */
package com.evrovia.allpointsrewards.api;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorListener implements Response.ErrorListener {
    final RewardService service;

    public ProfileErrorListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        EventBus.getDefault().post(new Throwable());
    }
}
