package com.evrovia.allpointsrewards.view.deals2;

import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

/**
 * It is the list item clickable class when user click on the list view to load different contents.
 * 
 */

final class CategoriesItemClickListener implements ItemPositionListener {
  final CategoriesFragment fragment;

  /***
   * Parameterized constructor.
   *
   * @param fragment {@link #fragment}.
   */
  CategoriesItemClickListener(CategoriesFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onIndexSelected(int index) {
    // The index is the adapter position. openCategory reads dealCategories at that index, the list
    // the adapter was built from.
    CategoriesFragment.openCategory(index);
  }

}
