package com.evrovia.allpointsrewards.core.baseclasses;

import android.view.View;

import com.evrovia.allpointsrewards.core.adapters.AutoCompleteHolder;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * When the near field gains focus while the prediction list is hidden, shows the list, at least
 * with its "Current Location" row. A null or empty suggestionList is replaced by a new list
 * holding only that row, and the adapter is created on first use or given the list through
 * setItems. Losing focus and focus gained while the list is already visible change nothing.
 */
final class AutoCompleteFocusListener implements View.OnFocusChangeListener {
    final AutoCompleteBaseClass autoCompleteActivity;

    AutoCompleteFocusListener(AutoCompleteBaseClass autoCompleteActivity) {
        this.autoCompleteActivity = autoCompleteActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.autoCompleteActivity.autoCompleteListView.getVisibility() == View.GONE) {
                // Replacing the list here means an existing adapter may still hold the old list
                // object until setItems below gives it the new one.
                if (this.autoCompleteActivity.suggestionList == null || (this.autoCompleteActivity.suggestionList != null && this.autoCompleteActivity.suggestionList.size() == 0)) {
                    this.autoCompleteActivity.suggestionList = new ArrayList<String>();
                    this.autoCompleteActivity.suggestionList.add("Current Location");
                }

                if (this.autoCompleteActivity.suggestionList != null && this.autoCompleteActivity.suggestionList.size() > 0) {
                    if (this.autoCompleteActivity.predictionAdapter == null) {
                        AutoCompleteHolder holder = new AutoCompleteHolder(this.autoCompleteActivity.activityContext);
                        this.autoCompleteActivity.predictionAdapter = new GenericListAdapter(this.autoCompleteActivity.activityContext,
                                R.layout.listview_type3, holder, this.autoCompleteActivity.suggestionList);
                        this.autoCompleteActivity.autoCompleteListView.setAdapter(this.autoCompleteActivity.predictionAdapter);
                        this.autoCompleteActivity.autoCompleteListView.setVisibility(View.VISIBLE);
                        this.autoCompleteActivity.autoCompleteLayout.setVisibility(View.VISIBLE);
                        this.autoCompleteActivity.keywordListView.setVisibility(View.GONE);
                    } else {
                        this.autoCompleteActivity.predictionAdapter.setItems(this.autoCompleteActivity.suggestionList);
                        this.autoCompleteActivity.autoCompleteListView.setVisibility(View.VISIBLE);
                        this.autoCompleteActivity.autoCompleteLayout.setVisibility(View.VISIBLE);
                        this.autoCompleteActivity.keywordListView.setVisibility(View.GONE);
                    }
                } else {
                    if (this.autoCompleteActivity.predictionAdapter != null) {
                        this.autoCompleteActivity.predictionAdapter.notifyDataSetChanged();
                        this.autoCompleteActivity.autoCompleteListView.setVisibility(View.GONE);
                        this.autoCompleteActivity.autoCompleteLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
