package com.evrovia.allpointsrewards.core.baseclasses;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Feeds each keyword-field text change into showKeywordSuggestions. Only onTextChanged acts, so
 * the suggestions follow every edit, including the clear done by resetSearchFields.
 */
final class AutoCompleteTextWatcher implements TextWatcher {
    final AutoCompleteBaseClass autoCompleteActivity;

    AutoCompleteTextWatcher(AutoCompleteBaseClass autoCompleteActivity) {
        this.autoCompleteActivity = autoCompleteActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        this.autoCompleteActivity.showKeywordSuggestions(text);
    }
}
