/*
 * Copies the tapped keyword suggestion into the search field and closes the keyword list.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.view.View;
import android.widget.AdapterView;

final class PlacesItemClickListener implements AdapterView.OnItemClickListener {

        final PlacesMapScreen screen;

        PlacesItemClickListener(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            String result = screen.keywordListView.getItemAtPosition(pos).toString();
            screen.finderSearchField.setText(result);
            screen.keywordListView.setVisibility(View.GONE);
            // The shared container stays open only if the autocomplete list inside it is still
            // showing; otherwise it is hidden along with the keyword list.
            if (screen.autoCompleteListView.getVisibility() == View.GONE) {
                screen.autocompleteLayout.setVisibility(View.GONE);
            } else {
                screen.autocompleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }
