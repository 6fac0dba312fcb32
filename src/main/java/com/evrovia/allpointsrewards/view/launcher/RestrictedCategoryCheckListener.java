/*
 * Keeps each restricted category's flag in step with its checkbox. The button's tag indexes
 * screen.restrictedCategories, and the new checked value is written to that entry.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.widget.CompoundButton;

import com.evrovia.allpointsrewards.model.RestrictedCategories;

final class RestrictedCategoryCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MyRewardsJoinScreen screen;

    RestrictedCategoryCheckListener(MyRewardsJoinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean value) {
        // The tag must be a non-null Integer within the list's range. Another tag type throws
        // ClassCastException, a null tag fails on unboxing, and an out-of-range index fails in
        // get.
        RestrictedCategories category =
                screen.restrictedCategories.get((Integer) button.getTag());
        category.setCategoryRestricted(value);
    }
}
