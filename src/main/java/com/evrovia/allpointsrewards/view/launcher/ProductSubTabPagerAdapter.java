/*
 * State-saving pager adapter for the sub-category tabs of ProductSubFragmentActivity. Page count
 * and titles come from the activity's tabTitles, and the fragments for the first two pages depend
 * on the activity's withoutFeature flag.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrovia.allpointsrewards.view.deals2.ProductBrandListFragment;
import com.evrovia.allpointsrewards.view.deals2.ProductSubCategoryFragment;
import com.evrovia.allpointsrewards.view.deals2.ProductSubCategoryFragment2;
import com.evrovia.allpointsrewards.view.deals2.ProductSubCategoryWithoutFeatureFragment;
import com.evrovia.allpointsrewards.view.deals2.ProductListFragment;

final class ProductSubTabPagerAdapter
  extends android.support.v4.app.FragmentStatePagerAdapter
{
  final ProductSubFragmentActivity activity;
  
  public ProductSubTabPagerAdapter(ProductSubFragmentActivity activity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = activity;
  }
  
  @Override
  public final Fragment getItem(int position)
  {
    // withoutFeature is read each time a page's fragment is created, not once. Positions past 2
    // return null, so tabTitles must hold at most three entries.
    switch (position)
    {
    default: 
      return null;
    case 0: 
      if (this.activity.withoutFeature) {
        return ProductSubCategoryWithoutFeatureFragment.newInstance();
      }
      return ProductListFragment.newInstance();
    case 1: 
      if (this.activity.withoutFeature) {
        return ProductBrandListFragment.newInstance();
      }
      return ProductSubCategoryFragment.newInstance();
    case 2: 
      return ProductSubCategoryFragment2.newInstance(false, true);
    }
  }
  
  @Override
  public final CharSequence getPageTitle(int position)
  {
    // position is always below getCount, so the modulo leaves it unchanged.
    return this.activity.tabTitles[(position % this.activity.tabTitles.length)];
  }
  
  @Override
  public final int getCount()
  {
    return this.activity.tabTitles.length;
  }
}
