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
            // Copies the tapped suggestion into the search box and hides the suggestions.
            String result = screen.suggestionsList.getItemAtPosition(pos).toString();
            screen.searchBox.setText(result);
            screen.suggestionsList.setVisibility(View.GONE);
            // The results container follows the results list: hidden when the list is gone, shown
            // otherwise.
            if (screen.searchResultsList.getVisibility() == View.GONE) {
                screen.resultsContainer.setVisibility(View.GONE);
            } else {
                screen.resultsContainer.setVisibility(View.VISIBLE);
            }
        }
    }
