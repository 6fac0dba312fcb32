package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;

/**
 * Only leaves the loading state. The parsed response is not read here.
 */
final class NpcCardsSuccessListener implements Response.Listener {
    final NpcCardListFragment fragment;

    NpcCardsSuccessListener(NpcCardListFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onResponse(Object obj) {
        fragment.showList();
    }
}
