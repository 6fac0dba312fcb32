package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;
import android.widget.RelativeLayout;

import com.evrovia.allpointsrewards.core.baseclasses.AutoCompleteBaseClass;
import com.evrovia.circlekarizona.R;

/**
 * Listener for handling search button click event view activity
 */
final class SearchButtonClickListener implements View.OnClickListener {
    final PlacesFragmentActivity activity;

    /**
     * Constructor
     *
     * @param activity
     */
    SearchButtonClickListener(PlacesFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnsearch) {

            // New params replace any earlier rules on the map button. It is aligned to the
            // parent's right, where the now-hidden search button sat.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            View buttonMap = activity
                    .findViewById(R.id.btnMap);
            buttonMap.setLayoutParams(params);

            View buttonSearch = activity
                    .findViewById(R.id.btnsearch);
            buttonSearch.setVisibility(View.GONE);

            activity.showPlaceSearch();

        } else if (v.getId() == R.id.btnMap) {

            // Page 0 means featured places and page 2 means favorites. On any other page, places
            // and the static searchText keep their previous values before openMap.
            if (activity.viewPager.getCurrentItem() == 0) {
                activity.places = AllPointRewardsApplication.featuredPlaces;
                AutoCompleteBaseClass.searchText = "FeaturedPlaces";

            } else if (activity.viewPager.getCurrentItem() == 2) {
                activity.places = com.evrovia.allpointsrewards.view.deals2.FavoritePlacesFragment.places;
                AutoCompleteBaseClass.searchText = "MyFavoritePlaces";
            }

            // switch to map view
            activity.openMap(activity.places);
        }
    }

}
