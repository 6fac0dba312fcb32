/*
 * Posts each NPC promotions response on the default EventBus. When none arrives, it substitutes an
 * empty response with error code "NULL", so subscribers always receive an
 * NPCPromotionalContentResponse.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.npc.NPCPromotionalContentResponse;

import de.greenrobot.event.EventBus;

final class NpcResponseListener implements Response.Listener {
    @Override
    public final void onResponse(Object result) {
        NPCPromotionalContentResponse response = (NPCPromotionalContentResponse) result;
        if (response == null) {
            response = new NPCPromotionalContentResponse();
            response.setErrorCode("NULL");
        }
        EventBus.getDefault().post(response);
    }
}
