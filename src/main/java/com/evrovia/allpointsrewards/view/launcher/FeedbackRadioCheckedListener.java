/*
 * Records the label of the radio button just checked into one of the answer fields of
 * ProductFeedbackFormScreen, choosing the field from the group's id.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrovia.circlekarizona.R;

final class FeedbackRadioCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final ProductFeedbackFormScreen screen;
  
  FeedbackRadioCheckedListener(ProductFeedbackFormScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // Scans the group's children for the one whose id equals checkedId, skipping any child that is
    // not a RadioButton. If none matches, as when checkedId is -1 after a clear, nothing is
    // stored.
    for (int i = 0; i < group.getChildCount(); i++) {
      if ((group.getChildAt(i) instanceof RadioButton))
      {
        RadioButton button = (RadioButton)group.getChildAt(i);
        if (button.getId() == checkedId)
        {
          if (group.getId() == R.id.firstQuestion_radioGroup) {
            this.screen.firstQuestionAnswer = button.getText().toString();
            return;
          }
          // The second question's group stores its text in thirdQuestionTextAnswer.
          if (group.getId() == R.id.secondQuestion_radioGroup) {
            this.screen.thirdQuestionTextAnswer = button.getText().toString();
            return;
          }
          if (group.getId() == R.id.thirdQuestion_radioGroup) {
            this.screen.thirdQuestionAnswer = button.getText().toString();
            return;
          }
          if (group.getId() == R.id.fourthQuestion_radioGroup) {
            this.screen.fourthQuestionAnswer = button.getText().toString();
          }
          return;
        }
      }
    }
  }
}
