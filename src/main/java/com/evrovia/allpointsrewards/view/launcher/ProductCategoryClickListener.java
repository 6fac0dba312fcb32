/*
 * Routes a tap on a product-detail category row by the category's information string, compared
 * ignoring case, to places, deals or rewards for the product. Any other string does nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.ProductDetailCategories;

final class ProductCategoryClickListener implements View.OnClickListener
{
	// field final
	final ProductDetailScreen screen;
	final ProductDetailCategories categories;
	
	public ProductCategoryClickListener(
			ProductDetailScreen screen, ProductDetailCategories categories)
	{
		this.screen = screen;
		this.categories = categories;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(categories.getInformation().equalsIgnoreCase("GetPlacesByProductID"))
		{
			// For places, a known current location opens them at once. Otherwise location must be
			// enabled and then the network provider must be on, and each failed check shows its
			// own error.
			if(LocationUtils.getCurrentLocation() != null) { screen.showPlaces(); }
			else
			{
				boolean locationEnabled =
						LocationUtils.isLocationEnabled(screen.activityContext);

				if(!locationEnabled) { screen.openLocationError(); }
				else
				{
					boolean available =
							LocationUtils.isNetworkProviderEnabled(screen.activityContext);

					if(!available) { screen.openDetailAccuracyError(); }
					else { screen.showPlaces(); }
				}
			}
		}
		else if(categories.getInformation().equalsIgnoreCase("GetDealsByProductId"))
		{
			screen.showDeals(categories);
		}
		else if(categories.getInformation().equalsIgnoreCase("GetRewardListByProductId"))
		{
			screen.showRewards();
		}
	}
}
