package com.evrovia.allpointsrewards.core.utility;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.WalletHolder;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;

/**
 * The {@link #onResponse(Object)} method receives the master categories response from the server
 * and posts it wrapped in a {@link WalletHolder}.
 */
public final class MasterCategoriesListener implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request was built for MasterCategoriesResponse, and any other type
        // throws ClassCastException. A null response is wrapped unchanged.
        MasterCategoriesResponse listResponse = (MasterCategoriesResponse) response;
        WalletHolder walletHolder = new WalletHolder(listResponse);
        de.greenrobot.event.EventBus.getDefault().post(walletHolder);
    }
}
