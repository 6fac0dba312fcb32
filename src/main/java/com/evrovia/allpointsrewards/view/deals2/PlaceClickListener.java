/*
 * Turns a tap on a category row into navigation, reading the category by index from
 * DealsMapFragment's categories list.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;

import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.view.launcher.DealsScreen;
import com.evrovia.allpointsrewards.view.launcher.DealsSubCategoryFragmentActivity;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class PlaceClickListener implements ItemPositionListener {
    final DealsMapFragment fragment;

    PlaceClickListener(DealsMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexSelected(int index) {
        if (fragment.categories != null && !fragment.categories.isEmpty()) {
            String categoryID = fragment.categories.get(index).getCategoryID();
            String categoryName = fragment.categories.get(index).getCategoryName();
            DealsRequests dealsRequests = new DealsRequests();
            if (fragment.categories.get(index).getSubCategory().equalsIgnoreCase("true")) {
                if (AllPointsUtils.hasConnectedNetwork(fragment.context)) {
                    dealsRequests.fetchSubCategories(categoryID);
                }
                Intent intent = new Intent(fragment.hostActivity, DealsSubCategoryFragmentActivity.class);
                intent.putExtra("categoryId", categoryID);
                intent.putExtra("screenMode", 0);
                fragment.hostActivity.startActivity(intent);
            } else {
                if (AllPointsUtils.hasConnectedNetwork(fragment.context)) {
                    dealsRequests.fetchDealsByCategory(categoryID);
                }
                Intent intent = new Intent(fragment.hostActivity, DealsScreen.class);
                intent.putExtra("categoryId", categoryID);
                intent.putExtra("screenMode", 0);
                intent.putExtra("categoryName", categoryName);
                fragment.hostActivity.startActivity(intent);
            }
        }
    }
}
