/*
 * Copies the tapped keyword suggestion into finderSearchField and hides the keyword list. The
 * surrounding autocomplete panel stays visible only while the prediction list is showing. Hiding
 * the keyword list while predictions are hidden therefore collapses the whole panel.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.view.View;
import android.widget.AdapterView;

/**
 * This class is responsible for filling the place search text box
 * with the selected keyword suggestion.
 */

final class SuggestionSelectListener implements AdapterView.OnItemClickListener {

    final AutoCompleteBaseClass owner;

    SuggestionSelectListener(AutoCompleteBaseClass autoCompleteBaseClass) {
        owner = autoCompleteBaseClass;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

        AutoCompleteBaseClass.finderSearchField.setText(owner.keywordListView.getItemAtPosition(pos).toString());
        owner.keywordListView.setVisibility(View.GONE);

        if(owner.autoCompleteListView.getVisibility()==View.GONE){
            owner.autoCompleteLayout.setVisibility(View.GONE);
        }
        else {
            owner.autoCompleteLayout.setVisibility(View.VISIBLE);
        }

    }
}
