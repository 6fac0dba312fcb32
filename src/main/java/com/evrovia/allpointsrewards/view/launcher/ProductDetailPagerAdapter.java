/*
 * Pages through ProductDetailScreen's pagerItems, and the screen builds each page view in
 * instantiatePage. The returned view also serves as its own page key.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ProductDetailPagerAdapter extends android.support.v4.view.PagerAdapter
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailPagerAdapter(ProductDetailScreen screen)
	{
		super();
		this.screen = screen;
	}
	
	@Override
	public int getCount()
	{
		return screen.pagerItems.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		return screen.instantiatePage(container, position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object)
	{
		// The cast requires instantiatePage to return a RelativeLayout that it added to the
		// container.
		container.removeView((RelativeLayout) object);
	}

	/**
	 * State saving and restoring do nothing, so no pager state is kept across a restore.
	 */
	@Override public void restoreState(Parcelable state,ClassLoader loader){}
	@Override public Parcelable saveState(){return null;}
	@Override public void startUpdate(ViewGroup container){}
}
