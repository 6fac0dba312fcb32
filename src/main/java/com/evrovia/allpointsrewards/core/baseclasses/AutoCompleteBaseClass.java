/*
 * Runs a two-field place search: typing in the keyword field lists stored keywords, the near field
 * lists place predictions under a fixed "Current Location" row, and the GO key checks the keyword,
 * stores it and starts PlacesScreen. bindSearchViews finds the views and attaches the listener
 * classes, which pass text, focus and editor events back into showKeywordSuggestions,
 * handleEditorAction and the prediction list. PlacesSearchWatcher on the near field is given this
 * activity as its PredictionCallback, whose onPredictionsReceived fills the near-field list. Both
 * lists share autoCompleteLayout as their container, so each method that shows one list hides the
 * other and sets the container's visibility. launchPlacesScreen hands the search over to the next
 * screen through static AppState fields and intent extras.
 */
package com.evrovia.allpointsrewards.core.baseclasses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.autocomplete.PlacesSearchWatcher;
import com.evrovia.allpointsrewards.core.autocomplete.PredictionCallback;
import com.evrovia.allpointsrewards.core.adapters.AutoCompleteHolder;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.api.googleprediction.Prediction;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.PlacesScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesSubFragmentActivity;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for screens with a two-field place search: the keyword field (finderSearchField) and the
 * "near" location field (searchField). No view field is set until bindSearchViews runs, so every
 * method that touches the views needs bindSearchViews to have run first.
 */
public class AutoCompleteBaseClass extends NavDrawerBaseActivity implements PredictionCallback {
    /**
     * The static fields are shared by all instances. They hold the views of whichever activity
     * last ran bindSearchViews, which lets the static resetSearchFields reach them.
     */
    protected static LinearLayout searchDoubleLayout;
    /**
     * Last activity to run bindSearchViews; resetSearchFields checks its type to decide whether
     * searchText is saved as AppState.pendingSearchText.
     */
    private static Activity currentActivity;
    /**
     * Rows of the near-field list. onPredictionsReceived and the focus listener both put "Current
     * Location" at index 0 when they build it, so each prediction row sits one place after its
     * entry in predictions.
     */
    public List<String> suggestionList = null;
    public GenericListAdapter predictionAdapter;
    /**
     * Filtered predictions in row order, offset by one from suggestionList: row 2 of the list
     * matches predictions.get(1).
     */
    public List<Prediction> predictions;
    public static EditText searchField;
    public static EditText finderSearchField;
    public static LinearLayout searchBarLayout;
    public static LinearLayout currentLocationLayout;
    public static LinearLayout placeSearchLayout;
    protected GenericListAdapter keywordAdapter;
    public static String searchText;
    /**
     * When non-null, its reference is sent to PlacesScreen as the place reference and
     * launchPlacesScreen sets AppState.usePrediction.
     */
    protected Prediction selectedPrediction;
    public ListView keywordListView, autoCompleteListView;
    public RelativeLayout autoCompleteLayout;

    /**
     * The null checks let this run before any activity has bound its views. It clears the keyword
     * and sets the near field's hint to "near: " followed by AppState.nearLocation.
     */
    public static void resetSearchFields() {
        if (currentActivity instanceof PlacesSubFragmentActivity)
            AppState.pendingSearchText = searchText;
        if (finderSearchField != null)
            finderSearchField.setText("");
        if (searchField != null)
            searchField.setHint("near: " + AppState.nearLocation);
    }

    /**
     * These listeners hold this activity and do nothing until bindSearchViews attaches them to the
     * views.
     */
    TextWatcher searchTextWatcher = new AutoCompleteTextWatcher(this);
    View.OnFocusChangeListener focusListener = new AutoCompleteFocusListener(this);
    Animation.AnimationListener showAnimationListener = new ShowAnimationListener(this);
    Animation.AnimationListener hideAnimationListener = new HideAnimationListener(this);
    TextView.OnEditorActionListener editorActionListener = new AutoCompleteEditorListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after the layout holding these ids has been set, because findViewById looks them up
     * there; a missing id leaves a null view and the calls on it below throw. Each call adds a new
     * PlacesSearchWatcher and keyword watcher to the fields, so the text listeners stack if it
     * runs twice on the same views.
     */
    public final void bindSearchViews() {
        searchField = (EditText) findViewById(R.id.edtTxtSeachField);
        searchField.addTextChangedListener(new PlacesSearchWatcher(this, this));
        autoCompleteListView = (ListView) findViewById(R.id.autoCompleteListview);
        autoCompleteLayout = (RelativeLayout) findViewById(R.id.autocompleteLayout);
        keywordListView = (ListView) findViewById(R.id.KeywordListview);

        this.searchDoubleLayout = (LinearLayout) findViewById(R.id.searchDoubleLayout);
        this.placeSearchLayout = (LinearLayout) findViewById(R.id.placeSearchDoubleLayout);
        this.finderSearchField = (EditText) findViewById(R.id.edtTxtFinderSeachField);
        this.finderSearchField.setImeOptions(EditorInfo.IME_ACTION_GO);
        this.currentLocationLayout = (LinearLayout) findViewById(R.id.currentLocationLayout);
        this.searchBarLayout = (LinearLayout) findViewById(R.id.searchBarLinearLayout);
        // Set before resetSearchFields below so its instanceof check sees this activity.
        this.currentActivity = this;

        this.keywordListView.setOnItemClickListener(new SuggestionSelectListener(this));
        this.searchField.setImeOptions(EditorInfo.IME_ACTION_GO);
        // Both fields share one editor listener, so GO in either field runs handleEditorAction.
        this.searchField.setOnEditorActionListener(editorActionListener);
        this.searchField.setOnFocusChangeListener(focusListener);
        this.autoCompleteListView.setOnItemClickListener(new AutoCompleteSubmitListener(this));
        this.finderSearchField.addTextChangedListener(searchTextWatcher);
        this.finderSearchField.setOnEditorActionListener(editorActionListener);
        resetSearchFields();
    }

    /**
     * Trims the text, looks up matching stored keywords and shows them in keywordListView with a
     * new adapter each time. Empty or all-space text skips the lookup, so searchresult stays null
     * and the keyword list is hidden.
     */
    public final void showKeywordSuggestions(CharSequence s) {
        List<String> searchresult = null;
        // Any exception, such as from the keyword lookup, is printed and swallowed, so it does not
        // reach the text watcher that called this.
        try {
            if (s != null && s.toString().trim().length() > 0) {

                searchresult = AllPointsUtils.searchKeywords(s.toString().trim());
                Log.v("List", searchresult.toString());
            }

            if (searchresult != null && searchresult.size() > 0) {
                AutoCompleteHolder holder = new AutoCompleteHolder(activityContext);
                keywordAdapter = new GenericListAdapter(activityContext, R.layout.listview_type3, holder, searchresult);
                keywordListView.setAdapter(keywordAdapter);
                keywordListView.setVisibility(View.VISIBLE);
                autoCompleteLayout.setVisibility(View.VISIBLE);
            } else {
                keywordListView.setVisibility(View.GONE);
                // The shared container stays visible only while the prediction list is showing;
                // with neither list visible it is hidden too.
                if (autoCompleteListView.getVisibility() == View.GONE) {
                    autoCompleteLayout.setVisibility(View.GONE);
                } else {
                    autoCompleteLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only IME_ACTION_GO is handled; any other action id falls through to the final return.
     */
    public final boolean handleEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            boolean searchKeywordValid = true;

            // empty check for near field
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(this.searchField.getText().toString()))// edtTxtSeachField
            {
                // Any text in the near field, even spaces, stops the search here with the
                // search_msg dialog, because isNotEmpty does not trim.
                showMessageDialog(getString(R.string.search_msg));
                return false;
            }
            // validate search keyword
            if (org.apache.commons.lang3.StringUtils.isNotBlank(this.finderSearchField.getText().toString().trim())) {
                // validate unicode character of search text
                searchKeywordValid = ValidationPatterns.isAllowedText(this.finderSearchField.getText().toString());
                if (searchKeywordValid) {
                    // store keyword if it is not stored yet
                    if (AllPointsUtils.countSearchKeyword(this.finderSearchField.getText().toString().trim()) <= 0) {
                        AllPointsUtils.insertSearchKeyword(this.finderSearchField.getText().toString().trim());
                    }
                } else {
                    // unicode alert
                    showMessageDialog(getString(R.string.unicode_validation));
                }
            }

            // A blank keyword leaves searchKeywordValid true, so the search still launches with
            // that text. Only a keyword that fails isAllowedText blocks the launch, and then both
            // fields keep what was typed.
            if (searchKeywordValid) {
                if (selectedPrediction != null) {
                    launchPlacesScreen(selectedPrediction.reference, finderSearchField.getText().toString(), false);
                } else
                    launchPlacesScreen(null, finderSearchField.getText().toString(), false);

                // Cleared only after launchPlacesScreen has read the keyword text.
                finderSearchField.setText("");
                this.searchField.setText("");
                autoCompleteListView.setVisibility(View.GONE);
                autoCompleteLayout.setVisibility(View.GONE);
                hidePlaceSearch();
            }
        }
        // Returning false leaves the editor event unconsumed, on both the success and failure
        // paths.
        return false;
    }

    public final void hidePlaceSearch() {
        // The views are set to GONE right after the slide-out animation starts.
        Animation slide_out = AnimationUtils.loadAnimation(activityContext, R.anim.bottom_to_top);
        org.apache.commons.lang3.StringUtils.equals(activityContext.getClass().getName(), PlacesFragmentActivity.class.getName());
        this.placeSearchLayout.startAnimation(slide_out);
        this.placeSearchLayout.setVisibility(View.GONE);
        this.searchBarLayout.setVisibility(View.GONE);
    }

    public final void showPlaceSearch() {
        // The search bar is made visible before the panel animates, so the expanding panel has a
        // visible parent; showAnimationListener receives the animation's callbacks.
        this.searchBarLayout.setVisibility(View.VISIBLE);
        Animation slide_in = AnimationUtils.loadAnimation(this, R.anim.expand);
        this.placeSearchLayout.invalidate();
        this.placeSearchLayout.setVisibility(View.VISIBLE);
        slide_in.setAnimationListener(showAnimationListener);
        this.placeSearchLayout.startAnimation(slide_in);
    }

    /**
     * @param message show message with "OK" button
     */
    protected final void showMessageDialog(String message) {
        // Each call replaces dialogHelper with a fresh helper. -1 makes its OK only close the
        // message, not open the location settings.
        this.locationPendingState = -1;
        // dialogHelper is given this activity, which receives the OK button click.
        this.dialogHelper = new AlertDialogHelper(this, this);
        this.dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
    }

    @Override
    public void onPredictionsReceived(List<Prediction> predictions) {
        if (suggestionList == null)
            suggestionList = new ArrayList<>();
        suggestionList.clear();
        suggestionList.add("Current Location");
        try {
            // Predictions are added only when the near field has non-blank text; otherwise the
            // list shows just "Current Location".
            if (org.apache.commons.lang3.StringUtils.isNotBlank(searchField.getText().toString()) && predictions != null && predictions.size() > 0) {
                if (this.predictions == null)
                    this.predictions = new ArrayList<>();
                else
                    this.predictions.clear();
                for (Prediction prediction : predictions) {
                    // Keeps only address-style results: a prediction typed geocode is kept, one
                    // typed both geocode and establishment is dropped. For example, predictions A
                    // [geocode] and B [geocode, establishment] give rows ["Current Location",
                    // A.description] and predictions [A].
                    if (prediction.types.contains("geocode") && !prediction.types.contains("establishment")) {
                        suggestionList.add(prediction.description);
                        this.predictions.add(prediction);
                    }
                }
            }

            if (suggestionList.size() > 0) {
                // The adapter is created once and afterwards only gets new items through setItems;
                // both paths show the prediction list and hide the keyword list.
                if (predictionAdapter == null) {
                    AutoCompleteHolder holder = new AutoCompleteHolder(activityContext);
                    predictionAdapter = new GenericListAdapter(activityContext, R.layout.listview_type3, holder, suggestionList);
                    autoCompleteListView.setAdapter(predictionAdapter);
                    autoCompleteListView.setVisibility(View.VISIBLE);
                    autoCompleteLayout.setVisibility(View.VISIBLE);
                    keywordListView.setVisibility(View.GONE);
                } else {
                    predictionAdapter.setItems(suggestionList);
                    autoCompleteListView.setVisibility(View.VISIBLE);
                    autoCompleteLayout.setVisibility(View.VISIBLE);
                    keywordListView.setVisibility(View.GONE);
                }
            } else {
                if (predictionAdapter != null) {
                    predictionAdapter.notifyDataSetChanged();
                    autoCompleteListView.setVisibility(View.GONE);
                    autoCompleteLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * referenceId is sent as the "refreceId" extra and useCurrentLocation as the "currentLocation"
     * extra. The keyboard is hidden first, using searchField's window token.
     */
    public final void launchPlacesScreen(String referenceId, String searchKeyword, boolean useCurrentLocation) {
        // Needs searchField bound, since its window token is used to close the keyboard.
        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        resetSearchFields();
        AppState.searchKeyword = searchKeyword;
        AppState.selectedIndex = -1;
        // This overwrites any pendingSearchText that resetSearchFields just stored, so no pending text
        // survives a launch.
        AppState.pendingSearchText = "";
        // usePrediction is only ever set to true here and is left as it was when no prediction is
        // selected.
        if (this.selectedPrediction != null)
            AppState.usePrediction = true;
        Intent i = new Intent(this, PlacesScreen.class);
        i.putExtra("screenMode", 0);
        // Only PlacesFragmentActivity sends the application's place categories as the
        // masterCategory extra.
        if (this instanceof PlacesFragmentActivity)
            i.putExtra("masterCategory", AllPointRewardsApplication.placeCategories);
        i.putExtra("currentLocation", useCurrentLocation);
        i.putExtra("refreceId", referenceId);
        i.putExtra("SearchKeyWord", searchKeyword);
        startActivity(i);
    }

    @Override
    public void onDialogButtonClicked(int redirectionCode) {
        super.onDialogButtonClicked(redirectionCode);
    }

}
