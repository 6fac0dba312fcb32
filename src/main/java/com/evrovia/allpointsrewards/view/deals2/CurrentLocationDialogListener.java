/*
 * Handles the button of the current-location dialog that openSelectedCategory shows for the
 * nearby-places category. It dismisses the dialog on any button and builds an intent for the
 * selected category only when the fragment's pendingAction is 13. The intent targets the
 * sub-fragment screen when the category's subcategory text parses as true, and the places screen
 * otherwise. Unlike the direct launch in openSelectedCategory, it passes the id under categoryId,
 * adds the selected index and sets currentLocation to true, along with the name as search keyword
 * and the full category list.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.PlacesScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesSubFragmentActivity;

final class CurrentLocationDialogListener implements DialogListener
{
    final PlacesCategoryFragment owner;

    CurrentLocationDialogListener( PlacesCategoryFragment placesCategoryFragment )
    {
        owner = placesCategoryFragment;
    }

    @Override
    public final void onDialogButtonClicked( int i )
    {
        owner.alertDialog.dismiss();

        if ( owner.pendingAction == 13 )
        {
            // send flag to identify nearby place
            Intent intentAfilter;
            if( Boolean.parseBoolean( owner.selectedCategory.getSubCategory() ) )
            {
                intentAfilter = new Intent( LocationFragment.hostActivity, PlacesSubFragmentActivity.class );
            } else {
                intentAfilter = new Intent( LocationFragment.hostActivity, PlacesScreen.class );
            }
            intentAfilter.putExtra( "screenMode", 3 );
            intentAfilter.putExtra( "categoryId", owner.selectedCategory.getCategoryID() );
            intentAfilter.putExtra( "selectedCategoryIndex", owner.selectedCategoryIndex );
            intentAfilter.putExtra( "currentLocation", true );

            intentAfilter.putExtra( "SearchKeyWord", owner.selectedCategory.getCategoryName() );

            intentAfilter.putExtra( "masterCategory", AllPointRewardsApplication.placeCategories );

            owner.startActivity( intentAfilter );
        }
    }
}
