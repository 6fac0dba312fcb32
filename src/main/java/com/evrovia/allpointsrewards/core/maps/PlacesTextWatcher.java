/*
 * Forwards each edit of the search text to the screen's onSearchTextChanged with the full new
 * text; the before and after callbacks do nothing. onTextChanged runs once per change, after the
 * text has been replaced.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.text.Editable;
import android.text.TextWatcher;

final class PlacesTextWatcher implements TextWatcher {

        final PlacesMapScreen screen;

        PlacesTextWatcher(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final void onTextChanged(CharSequence text, int start, int before, int count) {
            screen.onSearchTextChanged(text);
        }

        @Override
        public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public final void afterTextChanged(Editable text) {
        }
    }
