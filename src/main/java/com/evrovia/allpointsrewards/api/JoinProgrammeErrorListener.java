package com.evrovia.allpointsrewards.api;

import a.a.a.c_2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class JoinProgrammeErrorListener implements Response.ErrorListener {
    final RewardService service;

    JoinProgrammeErrorListener(final RewardService service) {
        this.service = service;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Discards the VolleyError, so subscribers receive a new, empty Throwable with no status
        // or message.
        c_2.a().d(new Throwable());
    }
}
