/*
 * Opens PlayerViewDemoActivity from ProductDetailScreen on a play click, passing the screen's
 * videoUrl under the "VideoUrl" extra. The URL is read when the click happens, not when the
 * listener is built.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

final class ProductDetailPlayClickListener implements View.OnClickListener
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailPlayClickListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(screen, PlayerViewDemoActivity.class);
		intent.putExtra("VideoUrl", screen.videoUrl);  
		screen.startActivity(intent);
	}
}
