package com.evrovia.allpointsrewards.view.deals2;

import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;

/**
 * Places listview click event receiver.
 * 
 */
final class PlacesItemClickListener implements ItemPositionListener {

  final PlacesFragment fragment;

  /***
   * Parameterized constructor.
   *
   * @param fragment {@link #fragment}.
   */
  PlacesItemClickListener(PlacesFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onIndexSelected(int index) {
    // Stored before opening so onResume can apply favorite or rating changes to this row on
    // return.
    PlacesFragment.selectedPosition = index;
    PlacesFragment.openPlaceDetails(index);
  }

}
