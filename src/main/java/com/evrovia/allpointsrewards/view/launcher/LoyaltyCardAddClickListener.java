/*
 * Handles the remove button on one loyalty-ID row in a table of such rows. If the row's field is
 * empty, the row is removed at once and its EditText is dropped from the form's loyaltyIdFields.
 * If the field holds text, the row goes to the form's delete confirmation instead. When the table
 * holds only one row, the keyboard is hidden first, whichever way the click goes.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;

import com.evrovia.circlekarizona.R;

final class LoyaltyCardAddClickListener implements View.OnClickListener {
    final MyRewardsProfileForm3 form;
    final View view;
    final TableLayout layout;

    LoyaltyCardAddClickListener(MyRewardsProfileForm3 parent, View view, TableLayout layout) {
        this.form = parent;
        this.view = view;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The lookup returns null if this row has no view with that id. In that case the keyboard
        // may still be hidden, but nothing is removed.
        EditText loyaltyIdET = (EditText) this.view.findViewById(R.id.loyaltyIdET);
        // With a single row left, the focused view's keyboard is hidden before anything else.
        if (this.layout.getChildCount() == 1) {
            MyRewardsProfileForm3.hideKeyboard(this.form);
        }
        // The row's own field also gives up the keyboard when it is the only row.
        if (this.layout.getChildCount() == 1 && loyaltyIdET != null) {
            ((InputMethodManager) this.form.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(loyaltyIdET.getWindowToken(), 0);
        }
        if (loyaltyIdET != null) {
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(loyaltyIdET.getText().toString())) {
                // The row and its table are stored on the form, and nextAction is set to 6, before
                // the confirmation shows. The row stays on screen after this click.
                this.form.loyaltyLayout = this.layout;
                this.form.loyaltyIdCell = this.view;
                this.form.nextAction = 6;
                this.form.showDeleteConfirmation();
                return;
            }
            // Removing from both the layout and loyaltyIdFields keeps the list of fields in step
            // with the rows on screen.
            this.layout.removeView(this.view);
            this.form.loyaltyIdFields.remove(loyaltyIdET);
        }
    }
}
