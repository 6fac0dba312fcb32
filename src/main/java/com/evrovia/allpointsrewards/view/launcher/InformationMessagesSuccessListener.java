/*
 * Passes a successful default-messages response to the information screen. The cast to
 * DefaultMessagesResponse assumes the request was built for that type.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;

final class InformationMessagesSuccessListener implements Response.Listener {
    final InformationScreen screen;

    InformationMessagesSuccessListener(InformationScreen informationscreen) {
        super();
        screen = informationscreen;
    }

    @Override
    public final void onResponse(Object obj) {
        // A response of any other type fails here with a ClassCastException.
        obj = (DefaultMessagesResponse) obj;
        screen.onDefaultMessagesLoaded(((DefaultMessagesResponse) (obj)));
    }
}
