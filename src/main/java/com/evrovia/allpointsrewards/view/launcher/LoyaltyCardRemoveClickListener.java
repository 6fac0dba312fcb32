/*
 * Handles the remove button on a loyalty-ID row held in a LinearLayout. An empty field removes the
 * row and drops its EditText from loyaltyIdFields at once, while a filled one goes to the form's
 * delete confirmation. Unlike the table version, it hides no keyboard.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrovia.circlekarizona.R;

final class LoyaltyCardRemoveClickListener implements View.OnClickListener {
    final MyRewardsProfileForm3 form;
    final View view;
    final LinearLayout layout;

    LoyaltyCardRemoveClickListener(MyRewardsProfileForm3 parent, View view, LinearLayout layout) {
        this.form = parent;
        this.view = view;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The row must contain a loyaltyIdET view, because a null lookup would throw on the next
        // line.
        EditText loyaltyIdET = (EditText) this.view.findViewById(R.id.loyaltyIdET);
        // The delete-confirmation path (nextAction 6) returns here, so this click removes no row.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(loyaltyIdET.getText().toString())) {
            this.form.loyaltyLayout = this.layout;
            this.form.loyaltyIdCell = this.view;
            this.form.nextAction = 6;
            this.form.showDeleteConfirmation();
            return;
        }
        // Doing both removals together keeps loyaltyIdFields matching the rows shown.
        this.layout.removeView(this.view);
        this.form.loyaltyIdFields.remove(loyaltyIdET);
    }
}
