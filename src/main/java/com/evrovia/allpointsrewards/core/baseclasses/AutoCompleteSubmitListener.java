/*
 * Handles a tap on an autocomplete row and turns it into a place search. Position 0 runs a text
 * search around the user, which goes ahead only when location is enabled. Any other position uses
 * the prediction at pos - 1, so row 0 is a fixed entry ahead of the predictions. Typed text that
 * ValidationPatterns accepts is saved as a search keyword. Rejected text only shows a dialog and
 * stops here. Whenever the search goes ahead, both static search fields are cleared and the place
 * search panel is hidden.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

final class AutoCompleteSubmitListener implements AdapterView.OnItemClickListener {

    final AutoCompleteBaseClass owner;

    AutoCompleteSubmitListener(AutoCompleteBaseClass autoCompleteBaseClass) {
        owner = autoCompleteBaseClass;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

        // Only a validation failure clears this flag. When it is false, the rest of the method is
        // skipped, so the dialog is the only result.
        boolean showPlaceSearchSpinner = true;

        // The text checks run only when StringUtils.isNotBlank accepts the trimmed input; otherwise the search goes
        // ahead unchecked.
        if (StringUtils.isNotBlank(AutoCompleteBaseClass.finderSearchField.getText().toString().trim())) {


            if(!ValidationPatterns.isAllowedText(AutoCompleteBaseClass.finderSearchField.getText().toString())){
                showPlaceSearchSpinner = false;
                owner.showMessageDialog(owner.getString(R.string.unicode_validation));
            }else{
                AutoCompleteBaseClass.searchText = AutoCompleteBaseClass.finderSearchField.getText().toString();
                // The keyword is inserted only when countSearchKeyword finds no existing entry, so
                // repeated searches are not stored twice.
                if (AllPointsUtils.countSearchKeyword(AutoCompleteBaseClass.finderSearchField.getText().toString().trim()) <= 0) {
                    AllPointsUtils.insertSearchKeyword(AutoCompleteBaseClass.finderSearchField.getText().toString().trim());
                }
            }

        }
        if (showPlaceSearchSpinner) {
            AppState.placeSearchRequested = true;
            // Row 0 has no entry in the list, so AppState.selectedPlace keeps its previous value
            // for it.
            if (pos != 0) {
                AppState.selectedPlace = owner.autoCompleteListView.getItemAtPosition(pos).toString();
            }

            owner.autoCompleteListView.setVisibility(View.GONE);
            owner.autoCompleteLayout.setVisibility(View.GONE);

            if (pos == 0) {
                InputMethodManager imm = (InputMethodManager) owner.activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(AutoCompleteBaseClass.searchField.getWindowToken(), 0);


                // The missing location is flagged before the launch decision, whether or not
                // location services are on.
                if (UserLocation.getUserLocationObject().getObtainedLocation() == null) {
                    AppState.locationMissing = true;
                }

                if (LocationUtils.isLocationEnabled(owner.activityContext)) {

                    owner.launchPlacesScreen(null, AutoCompleteBaseClass.finderSearchField.getText().toString(), true);
                } else {
                    owner.openLocationError();
                }
            } else {
                // Example: tapping pos 3 reads predictions.get(2). With a null or empty list
                // nothing is launched, but the fields below are still cleared and the panel
                // hidden.
                if (owner.predictions != null && owner.predictions.size() > 0) {
                    owner.selectedPrediction = owner.predictions.get(pos - 1);
                    owner.launchPlacesScreen(owner.selectedPrediction.reference, AutoCompleteBaseClass.finderSearchField.getText().toString(), false);

                }
            }
            // This also runs when location is disabled and only the location error was opened.
            AutoCompleteBaseClass.finderSearchField.setText("");
            AutoCompleteBaseClass.searchField.setText("");
            owner.hidePlaceSearch();
        }
    }
}
