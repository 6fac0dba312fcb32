package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;

final class FavoriteProductListener implements com.android.volley.Response.Listener
{
	// field final
	final ProductDetailScreen screen;
	
	public FavoriteProductListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onResponse(Object response)
	{
		// The response is ignored; success counts a product made favorite on the dashboard.
		AllPointsUtils.incrementDashboardCount("DS_FavoriteProduct", screen, screen.isFavorite);
	}
}
