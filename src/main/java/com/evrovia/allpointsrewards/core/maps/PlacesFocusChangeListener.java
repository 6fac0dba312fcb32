package com.evrovia.allpointsrewards.core.maps;

import android.view.View;

import com.evrovia.allpointsrewards.core.adapters.AutoCompleteHolder;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * When the view gains focus while the results list is hidden, refreshes the recent-search list.
 */
final class PlacesFocusChangeListener implements View.OnFocusChangeListener {

        final PlacesMapScreen screen;

        PlacesFocusChangeListener(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (screen.searchResultsList.getVisibility() == View.GONE) {
                    // A null or empty list is replaced by one holding "Current Location", so from
                    // here recentSearches is never null or empty.
                    if (screen.recentSearches == null || screen.recentSearches.isEmpty()) {
                        screen.recentSearches = new ArrayList<String>();
                        screen.recentSearches.add("Current Location");
                    }
                    if (screen.recentSearches != null && screen.recentSearches.isEmpty()) {
                        if (screen.suggestionsAdapter == null) {
                            AutoCompleteHolder holder = new AutoCompleteHolder(screen.activityContext);
                            screen.suggestionsAdapter = new GenericListAdapter(screen
                                    .activityContext, R.layout.listview_type3, holder, screen
                                    .recentSearches);
                            screen.searchResultsList.setAdapter(screen.suggestionsAdapter);
                            screen.searchResultsList.setVisibility(View.VISIBLE);
                            screen.resultsContainer.setVisibility(View.VISIBLE);
                            screen.suggestionsList.setVisibility(View.GONE);
                        } else {
                            screen.suggestionsAdapter.setItems(screen.recentSearches);
                            screen.searchResultsList.setVisibility(View.VISIBLE);
                            screen.resultsContainer.setVisibility(View.VISIBLE);
                            screen.suggestionsList.setVisibility(View.GONE);
                        }
                    } else {
                        // With recent searches present, an existing adapter is refreshed and the
                        // results stay hidden. With no adapter yet, nothing changes.
                        if (screen.suggestionsAdapter != null) {
                            screen.suggestionsAdapter.notifyDataSetChanged();
                            screen.searchResultsList.setVisibility(View.GONE);
                            screen.resultsContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
