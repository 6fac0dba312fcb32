package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Any Volley error leaves the loading state for the error message and the retry button. The error
 * itself is not inspected.
 */
final class NpcCardsErrorListener implements Response.ErrorListener {
    final NpcCardListFragment fragment;

    NpcCardsErrorListener(NpcCardListFragment f) {
        fragment = f;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fragment.onEvent(volleyError);
    }
}
