package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

/**
 * Leaves the loading state and posts the card list on the event bus, where the fragment's onEvent
 * shows it.
 */
final class NpcCardsSuccessListener implements Response.Listener {
    final NpcCardListFragment fragment;

    NpcCardsSuccessListener(NpcCardListFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onResponse(Object obj) {
        fragment.showList();
        EventBus.getDefault().post(obj);
    }
}
