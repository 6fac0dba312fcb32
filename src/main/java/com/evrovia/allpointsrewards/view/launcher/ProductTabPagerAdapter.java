/*
 * Pager adapter for the three main product tabs of ProductFragmentActivity. Titles and count come
 * from that class's static tabTitles rather than from the instance.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrovia.allpointsrewards.view.deals2.ProductCategoryFragment;
import com.evrovia.allpointsrewards.view.deals2.ProductPresenter;
import com.evrovia.allpointsrewards.view.deals2.ProductSubCategoryFragment2;

final class ProductTabPagerAdapter
  extends android.support.v4.app.FragmentPagerAdapter
{
  final ProductFragmentActivity activity;
  
  public ProductTabPagerAdapter(ProductFragmentActivity activity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = activity;
  }
  
  @Override
  public final Fragment getItem(int position)
  {
    // Positions 0 to 2 each map to a fixed fragment and any other position gets null, so tabTitles
    // must not grow beyond three entries. Page 1 passes the flags true, false, the reverse of the
    // sub-tab adapter's false, true.
    switch (position)
    {
    default: 
      return null;
    case 0: 
      return ProductCategoryFragment.newInstance();
    case 1: 
      return ProductSubCategoryFragment2.newInstance(true, false);
    case 2: 
      return ProductPresenter.newInstance();
    }
  }
  
  @Override
  public final CharSequence getPageTitle(int position)
  {
    return ProductFragmentActivity.tabTitles[(position % ProductFragmentActivity.tabTitles.length)];
  }
  
  @Override
  public final int getCount()
  {
    return ProductFragmentActivity.tabTitles.length;
  }
}
