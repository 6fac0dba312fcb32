/*
 * Binds one place category to a click. Tapping the view forwards the detail screen and that
 * category to the screen's static onCategoryClicked method, so each category view needs its own
 * listener instance.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

import com.evrovia.allpointsrewards.model.PlaceDetailCategories;

/**
 * Listener for handling category click event
 */
final class PlaceCategoryClickListener implements View.OnClickListener {
    final PlacesDetailScreen detailScreen;
    final PlaceDetailCategories categories;

    /**
     * Constructor
     *
     * @param detailScreen
     * @param categories
     */
    PlaceCategoryClickListener(PlacesDetailScreen detailScreen,
                               PlaceDetailCategories categories) {
        this.detailScreen = detailScreen;
        this.categories = categories;
    }

    @Override
    public void onClick(View v) {
        PlacesDetailScreen.onCategoryClicked(detailScreen, categories);
    }
}
