/*
 * Shows a loaded ProductDetail on the screen. A null result instead sets loadState to 1 and shows
 * the data-not-available message.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.model.ProductDetail;
import com.evrovia.circlekarizona.R;

final class ProductDetailResponseListener implements com.android.volley.Response.Listener
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailResponseListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onResponse(Object result)
	{
		ProductDetail details = (ProductDetail) result;
		if(details != null) { screen.showProductDetail(details); }
		else
		{
			screen.loadState = 1;
			screen.showMessage(screen.activityContext
					.getString(R.string.dataNotAvailableText));
		}
		// Progress is dismissed on both paths, after the detail or the message is shown.
		screen.dismissProgress();
	}
}
