/*
 * Sends editor actions from a text field to the screen's handleEditorAction, the same handler
 * PlacesEditorActionListener uses, and returns its answer on whether the action was consumed.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.view.KeyEvent;
import android.widget.TextView;

final class PlacesSearchActionListener implements TextView.OnEditorActionListener {

        final PlacesMapScreen screen;

        PlacesSearchActionListener(PlacesMapScreen activity) {
            screen = activity;
        }

        @Override
        public final boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            return screen.handleEditorAction(actionId);
        }
    }
