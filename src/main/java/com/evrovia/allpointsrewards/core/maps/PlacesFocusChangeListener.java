/*
 * Shows the autocomplete suggestions when the search field gains focus, using the screen's
 * predictionDescriptions and creating the list adapter on first use. Losing focus, or gaining it
 * while the list is already visible, changes nothing.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.view.View;

import com.evrovia.allpointsrewards.core.adapters.AutoCompleteHolder;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

final class PlacesFocusChangeListener implements View.OnFocusChangeListener {

        final PlacesMapScreen screen;

        PlacesFocusChangeListener(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (screen.autoCompleteListView.getVisibility() == View.GONE) {
                    // A null or empty list is replaced by one holding "Current Location", so from
                    // here predictionDescriptions is never null or empty.
                    if (screen.predictionDescriptions == null || screen.predictionDescriptions.isEmpty()) {
                        screen.predictionDescriptions = new ArrayList<String>();
                        screen.predictionDescriptions.add("Current Location");
                    }
                    if (screen.predictionDescriptions != null && !screen.predictionDescriptions.isEmpty()) {
                        // The first focus creates the adapter over the screen's list and attaches
                        // it; later focuses hand the current list to setItems instead of building
                        // a new adapter.
                        if (screen.autoCompleteAdapter == null) {
                            AutoCompleteHolder holder = new AutoCompleteHolder(screen.activityContext);
                            screen.autoCompleteAdapter = new GenericListAdapter(screen
                                    .activityContext, R.layout.listview_type3, holder, screen
                                    .predictionDescriptions);
                            screen.autoCompleteListView.setAdapter(screen.autoCompleteAdapter);
                            screen.autoCompleteListView.setVisibility(View.VISIBLE);
                            screen.autocompleteLayout.setVisibility(View.VISIBLE);
                            // The keyword list is hidden whenever suggestions open, so only one
                            // result list is visible at a time.
                            screen.keywordListView.setVisibility(View.GONE);
                        } else {
                            // setItems receives the same list the screen holds, so when no
                            // predictions exist the "Current Location" row added above is what
                            // shows.
                            screen.autoCompleteAdapter.setItems(screen.predictionDescriptions);
                            screen.autoCompleteListView.setVisibility(View.VISIBLE);
                            screen.autocompleteLayout.setVisibility(View.VISIBLE);
                            screen.keywordListView.setVisibility(View.GONE);
                        }
                    } else {
                        // With predictionDescriptions null or empty, an existing adapter is refreshed and the
                        // results stay hidden. With no adapter yet, nothing changes.
                        if (screen.autoCompleteAdapter != null) {
                            screen.autoCompleteAdapter.notifyDataSetChanged();
                            screen.autoCompleteListView.setVisibility(View.GONE);
                            screen.autocompleteLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
