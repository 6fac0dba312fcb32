package com.evrovia.allpointsrewards.view.launcher;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ProductDetailPagerAdapter extends android.support.v4.view.be
{
	// field final
	final ProductDetailScreen screen;
	
	public ProductDetailPagerAdapter(ProductDetailScreen screen)
	{
		super();
		this.screen = screen;
	}
	
	@Override
	public int b()
	{
		// The page count follows pagerItems size.
		return screen.pagerItems.size();
	}
	
	@Override
	public boolean a(View view, Object object)
	{
		// instantiatePage must return the page view itself, as pages are matched by identity.
		return view == object;
	}
	
	@Override
	public Object a(ViewGroup container, int position)
	{
		return screen.instantiatePage(container, position);
	}
	
	@Override
	public void a(ViewGroup container, int position,
			Object object)
	{
		// Pages must be RelativeLayouts, or this cast fails.
		container.removeView((RelativeLayout) object);
	}

	@Override public void a(Parcelable state,ClassLoader loader){}
	/**
	 * No pager state is saved, so none is restored.
	 */
	@Override public Parcelable a(){return null;}
	@Override public void a(ViewGroup container){}
}
