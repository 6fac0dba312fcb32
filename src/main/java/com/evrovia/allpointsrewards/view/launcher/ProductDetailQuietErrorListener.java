/*
 * Error listener for ProductDetailScreen requests whose failures need no handling: the error is
 * dropped and the screen is left unchanged.
 */
package com.evrovia.allpointsrewards.view.launcher;

final class ProductDetailQuietErrorListener implements com.android.volley.Response.ErrorListener
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailQuietErrorListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError result) { /* not used */ }
}
