/*
 * Supplies the three pages of PlacesFragmentActivity's pager: places, places by category and
 * favorite places, each a new LocationFragment. Titles and the page count both come from the
 * activity's static tabTitles array.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.app.Fragment;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.view.deals2.FavoritePlacesFragment;
import com.evrovia.allpointsrewards.view.deals2.PlacesCategoryFragment;
import com.evrovia.allpointsrewards.view.deals2.PlacesFragment2;

final class PlacesPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
	// field final
	final PlacesFragmentActivity activity;

	public PlacesPagerAdapter(
			PlacesFragmentActivity activity, android.support.v4.app.FragmentManager fm)
	{
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int index)
	{
		LocationFragment fragment = null;
		switch(index)
		{
			case 0: 
				fragment = PlacesFragment2.newInstance();
				break;

			case 1:
				fragment = PlacesCategoryFragment.newInstance();
				break;

			case 2:
				fragment = FavoritePlacesFragment.newInstance();
				break;
		}
		// Any index other than 0, 1 or 2 returns null.
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int index)
	{
		// The modulo wraps the index into range, so with three titles index 4 gives tabTitles[1].
		return PlacesFragmentActivity.tabTitles[index % PlacesFragmentActivity.tabTitles.length];
	}

	@Override
	public int getCount()
	{
		// The page count comes from tabTitles, so its length must match the three cases above.
		return PlacesFragmentActivity.tabTitles.length;
	}
}
