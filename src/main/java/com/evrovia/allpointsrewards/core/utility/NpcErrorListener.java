/*
 * Turns any NPC request failure into a new Throwable posted on the default EventBus, dropping the
 * VolleyError details.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

final class NpcErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        EventBus.getDefault().post(new Throwable());
    }
}
