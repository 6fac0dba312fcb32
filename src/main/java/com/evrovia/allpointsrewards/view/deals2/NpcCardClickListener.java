/*
 * Item-click listener for the card list rows of NpcCardListFragment, holding that fragment in its
 * field.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.view.View;
import android.widget.AdapterView;

final class NpcCardClickListener implements AdapterView.OnItemClickListener {
    final NpcCardListFragment fragment;

    NpcCardClickListener(NpcCardListFragment f) {
        fragment = f;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
