/*
 * Forwards a click on the product detail action control to ProductDetailScreen.performAction,
 * whichever view was clicked.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class ProductDetailActionClickListener implements View.OnClickListener
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailActionClickListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(View v)
	{
		screen.performAction();
	}
}
