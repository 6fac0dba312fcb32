/*
 * Ties a touch on a fuel price view to one place's price entry. Every touch event is forwarded to
 * the list screen's formatFuelPriceInput, along with the place, its price field, its dollar value
 * label and its price layout. That method's boolean result is returned as-is. It therefore decides
 * whether Android treats the touch as consumed and whether the view's own touch handling still
 * runs.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.model.PMPlaceDetails;

/**
 * Listener for handling touch event for search
 */
final class PlaceSearchTouchListener implements View.OnTouchListener {
    final PMPlaceListScreen placeListScreen;
    final PMPlaceDetails placeDetails;
    final EditText priceField;
    final TextView dollarValueView;
    final LinearLayout priceLayout;

    /**
     * Constructor
     *
     * @param placeListScreen
     * @param placeDetails
     * @param priceField
     * @param dollarValueView
     * @param priceLayout
     */
    PlaceSearchTouchListener(PMPlaceListScreen placeListScreen,
                             PMPlaceDetails placeDetails,
                             EditText priceField,
                             TextView dollarValueView,
                             LinearLayout priceLayout) {
        this.placeListScreen = placeListScreen;
        this.placeDetails = placeDetails;
        this.priceField = priceField;
        this.dollarValueView = dollarValueView;
        this.priceLayout = priceLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return placeListScreen.formatFuelPriceInput(
                placeDetails, priceField, dollarValueView,
                priceLayout);
    }
}
