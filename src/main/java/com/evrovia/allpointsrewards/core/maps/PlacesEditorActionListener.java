/*
 * Forwards keyboard editor actions from the search field to the screen's handleEditorAction; its
 * boolean tells the TextView whether the action was consumed.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.view.KeyEvent;
import android.widget.TextView;

final class PlacesEditorActionListener implements TextView.OnEditorActionListener {

        final PlacesMapScreen screen;

        PlacesEditorActionListener(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return screen.handleEditorAction(actionId);
        }
    }
