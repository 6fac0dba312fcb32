package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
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
		// The response is ignored; success only records the event for the current product.
		AllPointsUtils.incrementDashboardCount("DS_FavoriteProduct", screen, AppState.currentProductId);
	}
}
