/*
 * Receives row taps from the category list adapter, stores the tapped position as the fragment's
 * selected index, and opens that category only while the shared category list is non-null and
 * non-empty.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

final class CategorySelectionListener implements ItemPositionListener
{
    final PlacesCategoryFragment owner;

    CategorySelectionListener( PlacesCategoryFragment placesCategoryFragment )
    {
        owner = placesCategoryFragment;
    }

    @Override
    public final void onIndexSelected( int i )
    {
        owner.setSelectedCategoryIndex( i );
        if ( AllPointRewardsApplication.placeCategories != null &&
                !AllPointRewardsApplication.placeCategories.isEmpty() )
        {
            owner.openSelectedCategory();
        }
    }
}
