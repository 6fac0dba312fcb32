/*
 * Passes every editor action from a search field on to the activity's handleEditorAction and
 * returns its result.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.view.KeyEvent;
import android.widget.TextView;

final class AutoCompleteEditorListener implements TextView.OnEditorActionListener {
    final AutoCompleteBaseClass autoCompleteActivity;

    AutoCompleteEditorListener(AutoCompleteBaseClass autoCompleteActivity) {
        this.autoCompleteActivity = autoCompleteActivity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return this.autoCompleteActivity.handleEditorAction(actionId);
    }
}
