/*
 * Handles a failed product detail request: it dismisses progress, sets loadState to 1 as a null
 * result does, and shows the connection-problem message.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.circlekarizona.R;

final class ProductDetailErrorListener implements com.android.volley.Response.ErrorListener
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailErrorListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError arg0) 
	{
		screen.dismissProgress();
		screen.loadState =1;
		screen.showMessage(screen.activityContext
				.getString(R.string.problemConnectingNetworkText));
	}
}
