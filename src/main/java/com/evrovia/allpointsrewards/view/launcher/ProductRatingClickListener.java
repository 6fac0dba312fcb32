/*
 * On a rating click, unless AppPreferences reports the user as restricted, sets the rating bar to
 * the product's stored user rating and opens the rating dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

import com.evrovia.allpointsrewards.core.presenters.AppPreferences;

final class ProductRatingClickListener implements View.OnClickListener
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductRatingClickListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{
		if(!AppPreferences.isRestricted(screen))
		{
			screen.ratingBar.setRating(screen.productDetail.getUserRating());
			screen.showRatingDialog();
		}
	}
}
