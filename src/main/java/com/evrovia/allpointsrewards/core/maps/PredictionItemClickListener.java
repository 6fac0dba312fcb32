/*
 * Handles a tap in the prediction list in order: it applies any typed keyword, closes the list,
 * and then starts either a current-location search or a search on the picked prediction. It ends
 * by clearing both search fields and hiding the panel, and writes all state straight into
 * PlacesMapScreen's fields.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.circlekarizona.R;

/**
 * Handles a tap in the place prediction list of the map screen. Row 0 ("Current Location")
 * searches around the device location; any other row picks the prediction one place before it.
 */
final class PredictionItemClickListener implements AdapterView.OnItemClickListener {

        final PlacesMapScreen screen;

        PredictionItemClickListener(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // A typed keyword replaces the search keyword and drops the category filters, as in
            // handleEditorAction. Disallowed text shows a message and nothing below runs.
            String typed = screen.finderSearchField.getText().toString();
            // Whitespace-only text is skipped, which keeps the previous keyword and category
            // filters.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(typed.trim())) {
                // The early return comes before the list is closed and the fields cleared, so the
                // disallowed text stays visible for the user to edit.
                if (!ValidationPatterns.isAllowedText(typed)) {
                    screen.showMessageDialog(screen.getString(R.string.unicode_validation));
                    return;
                }
                screen.searchKeyword = typed;
                screen.categoryId = null;
                screen.subCategory = null;
                // History stores the trimmed keyword, and only when countSearchKeyword finds no
                // existing copy. searchKeyword itself keeps the untrimmed text.
                if (AllPointsUtils.countSearchKeyword(typed.trim()) <= 0) {
                    AllPointsUtils.insertSearchKeyword(typed.trim());
                }
            }

            screen.autoCompleteListView.setVisibility(View.GONE);
            screen.autocompleteLayout.setVisibility(View.GONE);

            // Example: with three predictions the list has four rows. pos 0 takes this branch, pos
            // 1 to 3 pick predictions 0 to 2, and a tap when predictions is null or empty only
            // closes the list and clears the fields.
            if (pos == 0) {
                InputMethodManager imm = (InputMethodManager) screen
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(screen.searchEditText.getWindowToken(), 0);
                // The same path as the search-in-current-location button.
                screen.currentLocationRequested = true;
                // With location services off, neither loadingIndicator nor requestLocation is
                // used; openLocationError is called instead.
                if (LocationUtils.isLocationEnabled(screen)) {
                    screen.loadingIndicator.sendMessage(1);
                    screen.requestLocation();
                } else {
                    screen.openLocationError();
                }
            } else if (screen.predictions != null && !screen.predictions.isEmpty()) {
                // Row n shows predictions[n - 1], since row 0 is "Current Location".
                screen.selectedPrediction = screen.predictions.get(pos - 1);
                screen.reference = screen.selectedPrediction.reference;
                screen.searchPlaces();
            }

            // Both fields are cleared only after the search has read them.
            screen.finderSearchField.setText("");
            screen.searchEditText.setText("");
            screen.hideSearchPanel();
        }
    }
