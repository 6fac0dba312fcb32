/*
 * Click handler shared by the eight option checkboxes of ProductFeedbackFormScreen. It matches the
 * clicked view's id and calls the screen's static uncheckOverriddenBoxes with the screen, an
 * iterator, and four checkboxes of the same group, the clicked one first.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

import com.evrovia.circlekarizona.R;

import java.util.Iterator;
import java.util.Map;

/**
 * Each click passes the clicked box and the other three of its group to uncheckOverriddenBoxes,
 * with an iterator over that group's overrides map (firstGroupOverrides/secondGroupOverrides).
 */
final class FeedbackCheckBoxClickListener
  implements View.OnClickListener
{
  final ProductFeedbackFormScreen screen;
  
  FeedbackCheckBoxClickListener(ProductFeedbackFormScreen screen)
  {
    this.screen = screen;
  }
  
  // Checkboxes one to four belong to the first group, five to eight to the second.
  @Override
  public final void onClick(View view)
  {
    // Both iterators are made fresh on every click over the screen's live maps, but only the one
    // for the clicked box's group is passed on. An id that matches none of the eight makes the
    // click do nothing.
    Iterator<Map.Entry<String, Boolean>> firstIterator = this.screen.firstGroupOverrides.entrySet().iterator();
    Iterator<Map.Entry<String, Boolean>> secondIterator = this.screen.secondGroupOverrides.entrySet().iterator();
    // Within the first group the three other boxes are not always passed in the same order: a
    // click on the fourth passes first, third, second.
    if (view.getId() == R.id.firstCheckBox) {
      ProductFeedbackFormScreen.uncheckOverriddenBoxes(this.screen, firstIterator, this.screen.firstCheckBox, this.screen.secondCheckBox, this.screen.thirdCheckBox, this.screen.fourthCheckBox);
    } else if (view.getId() == R.id.secondCheckBox) {
      ProductFeedbackFormScreen.uncheckOverriddenBoxes(this.screen, firstIterator, this.screen.secondCheckBox, this.screen.firstCheckBox, this.screen.thirdCheckBox, this.screen.fourthCheckBox);
    } else if (view.getId() == R.id.thirdCheckBox) {
      ProductFeedbackFormScreen.uncheckOverriddenBoxes(this.screen, firstIterator, this.screen.thirdCheckBox, this.screen.firstCheckBox, this.screen.secondCheckBox, this.screen.fourthCheckBox);
    } else if (view.getId() == R.id.fourthCheckBox) {
      ProductFeedbackFormScreen.uncheckOverriddenBoxes(this.screen, firstIterator, this.screen.fourthCheckBox, this.screen.firstCheckBox, this.screen.thirdCheckBox, this.screen.secondCheckBox);
    } else if (view.getId() == R.id.fifthCheckBox) {
      // The second group follows the same pattern with secondGroupOverrides. Its eighth box is
      // matched through R.id.eightCheckBox, while the field is eighthCheckBox.
      ProductFeedbackFormScreen.uncheckOverriddenBoxes(this.screen, secondIterator, this.screen.fifthCheckBox, this.screen.sixthCheckBox, this.screen.seventhCheckBox, this.screen.eighthCheckBox);
    } else if (view.getId() == R.id.sixthCheckBox) {
      ProductFeedbackFormScreen.uncheckOverriddenBoxes(this.screen, secondIterator, this.screen.sixthCheckBox, this.screen.seventhCheckBox, this.screen.eighthCheckBox, this.screen.fifthCheckBox);
    } else if (view.getId() == R.id.seventhCheckBox) {
      ProductFeedbackFormScreen.uncheckOverriddenBoxes(this.screen, secondIterator, this.screen.seventhCheckBox, this.screen.eighthCheckBox, this.screen.sixthCheckBox, this.screen.fifthCheckBox);
    } else if (view.getId() == R.id.eightCheckBox) {
      ProductFeedbackFormScreen.uncheckOverriddenBoxes(this.screen, secondIterator, this.screen.eighthCheckBox, this.screen.fifthCheckBox, this.screen.sixthCheckBox, this.screen.seventhCheckBox);
    }
  }
}
