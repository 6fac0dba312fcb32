/*
 * Volley success listener for a typed deals request: it casts the reply to DealsResponse, stamps a
 * response type on it, then posts it on the default EventBus.
 */
package com.evrovia.allpointsrewards.api;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ResponseTypes;
import com.evrovia.allpointsrewards.model.DealsResponse;
import de.greenrobot.event.EventBus;

final class DealsWithTypeListener implements Response.Listener {

    final DealsRequests owner;

    DealsWithTypeListener(final DealsRequests owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {

        DealsResponse response;
        response = (DealsResponse) object;
        if(response != null) {
            // Tags the response with one less than ResponseTypes.dealsWithType (for example, 5
            // gives 4) so subscribers can tell it apart from untagged DealsResponse posts; a null
            // response is posted without a tag.
            response.setResponseType(ResponseTypes.dealsWithType - 1);
        }
        EventBus.getDefault().post(response);
    }
}
