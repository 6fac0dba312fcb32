/*
 * Ignores errors from the ProductDetailScreen requests it is attached to, so a failure leaves
 * progress, messages and loadState unchanged.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class ProductDetailSilentErrorListener implements com.android.volley.Response.ErrorListener
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailSilentErrorListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError result) { /* not used */ }
}
