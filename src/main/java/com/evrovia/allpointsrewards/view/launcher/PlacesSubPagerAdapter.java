/*
 * Builds the two pages of PlacesSubFragmentActivity's pager, a places list and a categories list,
 * as new LocationFragments. As a FragmentStatePagerAdapter, it may destroy off-screen pages and
 * keep only their saved state.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.app.Fragment;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.view.deals2.CategoriesFragment;
import com.evrovia.allpointsrewards.view.deals2.PlacesFragment;

final class PlacesSubPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
{
	// field final
	final PlacesSubFragmentActivity activity;
	
	public PlacesSubPagerAdapter(
			PlacesSubFragmentActivity activity, android.support.v4.app.FragmentManager fm)
	{
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public Fragment getItem(int index) 
	{
		LocationFragment fragment = null;
		switch (index)
		{
		case 0: 
			fragment = PlacesFragment.newInstance();
			break;
			
		case 1:
			fragment = CategoriesFragment.newInstance();
			break;
		}
		// Indexes above 1 return null.
		return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) 
	{
		// The modulo keeps the lookup in range, so with two titles position 3 reads tabTitles[1].
		return PlacesSubFragmentActivity.tabTitles[position % PlacesSubFragmentActivity.tabTitles.length];
	}
	
	@Override
	public int getCount()
	{
		// The page count comes from tabTitles, so its length must match the two cases above.
		return PlacesSubFragmentActivity.tabTitles.length;
	}
}
