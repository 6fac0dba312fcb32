/*
 * Holds one autocomplete lookup: the context, query and callback given at construction, plus the
 * Volley request that PlacesSearchWatcher attaches later and may cancel.
 */
package com.evrovia.allpointsrewards.core.autocomplete;

import android.content.Context;

import com.android.volley.Request;

public final class PredictionRequest {
    public Request request;
    final Context context;
    public String query;
    PredictionCallback callback;

    public PredictionRequest(final Context context, final String query, final PredictionCallback callback) {
        this.context = context;
        this.query = query;
        this.callback = callback;
    }
}
