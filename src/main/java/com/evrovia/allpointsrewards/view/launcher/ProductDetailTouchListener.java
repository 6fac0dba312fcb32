/*
 * Stops ProductDetailScreen's scroll container from intercepting touches on the attached view. It
 * returns false so the view still handles the event itself.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

final class ProductDetailTouchListener implements View.OnTouchListener
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailTouchListener(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		screen.scrollContainer.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
