package com.evrovia.allpointsrewards.view.launcher;

final class ProductDetailSilentErrorListener implements com.android.volley.y
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailSilentErrorListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	/**
	 * Errors are ignored, with no progress dismissal and no message.
	 */
	@Override
	public void onErrorResponse(com.android.volley.ae result) { /* not used */ }
}
