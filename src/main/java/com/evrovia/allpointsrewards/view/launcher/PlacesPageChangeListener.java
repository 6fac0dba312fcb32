/*
 * Stops the refresh spinner on three places lists whenever the pager reports a scroll. The lists'
 * swipe-refresh layouts are static fields of PlacesFragment2, FavoritePlacesFragment and
 * PlacesCategoryFragment, shared by all their instances, and any of them may be null at that
 * moment. Page selection and scroll-state changes are ignored, and the PlacesPagerSetupRunnable
 * given to the constructor is only stored.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.view.deals2.FavoritePlacesFragment;
import com.evrovia.allpointsrewards.view.deals2.PlacesCategoryFragment;
import com.evrovia.allpointsrewards.view.deals2.PlacesFragment2;

/**
 * On every page scroll, stops the refresh spinner on all three places lists.
 */
final class PlacesPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
	// field final
	final PlacesPagerSetupRunnable host;

	PlacesPageChangeListener(PlacesPagerSetupRunnable host)
	{
		this.host = host;
	}

	@Override
	public void onPageScrolled(int i, float v, int i1)
	{
		// Each static layout may be null, so each is checked before use.
		if(PlacesFragment2.refreshLayout != null) { PlacesFragment2.refreshLayout.setRefreshing(false); }
		if(FavoritePlacesFragment.refreshLayout != null) { FavoritePlacesFragment.refreshLayout.setRefreshing(false); }
		if(PlacesCategoryFragment.refreshLayout != null) { PlacesCategoryFragment.refreshLayout.setRefreshing(false); }
	}

	@Override
	public void onPageSelected(int position) { /* not used */ }

	@Override
	public void onPageScrollStateChanged(int state) { /* not used */ }
}
