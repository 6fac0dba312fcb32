/*
 * Feeds the fueling screen's promotional pager one page per cardContents entry. Each page is
 * inflated from a layout and shows that entry's image, fetched by URL through the screen's
 * imageLoader. Pages are added to the container when created and removed when destroyed, and no
 * pager state is saved or restored.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

final class FuelingImagePagerAdapter extends PagerAdapter
{

	final NPCFuelingScreen screen;

	/**
	 * The count is read live from cardContents. Changes to that list take effect only after
	 * notifyDataSetChanged().
	 */
	public FuelingImagePagerAdapter(NPCFuelingScreen npcfuelingscreen)
	{
		screen = npcfuelingscreen;
	}

	@Override
	public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
	{
		// The cast relies on the layout's root being a RelativeLayout, since the key passed here
		// is the inflated view.
		viewgroup.removeView((RelativeLayout)obj);
	}

	@Override
	public final void finishUpdate(ViewGroup viewgroup)
	{
	}

	@Override
	public final int getCount()
	{
		return screen.cardContents.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup viewgroup, int i)
	{
		// attachToRoot is false, so the view is added explicitly below and can be returned as the
		// page key.
		View view = screen.getLayoutInflater().inflate(R.layout.welcome_images_layout, viewgroup, false);
		NetworkImageView networkimageview = (NetworkImageView)view.findViewById(R.id.promotionalImageView);
		networkimageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		networkimageview.setImageUrl(screen.cardContents.get(i).getUrl(), screen.imageLoader);
		viewgroup.addView(view);
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj)
	{
		// Holds because instantiateItem returns the very view it added to the container.
		return view == obj;
	}

	@Override
	public final void restoreState(Parcelable parcelable, ClassLoader classloader)
	{
	}

	@Override
	public final Parcelable saveState()
	{
		return null;
	}
}
