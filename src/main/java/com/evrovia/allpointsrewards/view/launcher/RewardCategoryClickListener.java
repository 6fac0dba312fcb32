package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

import com.evrovia.allpointsrewards.model.ProductDetailCategories;

/**
 * Each listener keeps the categories it was built with and hands them to openCategory on click.
 */
final class RewardCategoryClickListener implements View.OnClickListener {

    private final ProductDetailCategories categories;
    private final MyRewardsDetailsScreen screen;

    RewardCategoryClickListener(MyRewardsDetailsScreen screen, ProductDetailCategories categories) {
        this.screen = screen;
        this.categories = categories;
    }

    @Override
    public void onClick(View v) {
        screen.openCategory(categories);
    }
}
