/*
 * Shows and edits a rewards profile: on creation it queues a country list request and a profile
 * details request, then fills the personal fields, an inflated mailing address cell and a list of
 * category toggles from the profile answer. Saving runs validateAndSubmit, which checks required
 * fields and formats and then either submits directly or, when the mailing section is shown and an
 * address field is filled, first sends a postal code lookup whose successful answer leads to
 * submitProfile. Picking a birth date sends a separate age restricted category request whose
 * answer rebuilds the toggles. Request answers share state through instance fields such as
 * countryList, restrictedCategories and the captured address values, plus the static
 * profileDetailResponse that submitProfile reads. handleUpdateResult reports the outcome of the
 * update in an alert.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.evrovia.allpointsrewards.api.CountryListErrorListener;
import com.evrovia.allpointsrewards.api.CountryListSuccessListener;
import com.evrovia.allpointsrewards.api.PostalCodeErrorListener;
import com.evrovia.allpointsrewards.api.PostalCodeSuccessListener;
import com.evrovia.allpointsrewards.api.ProfileErrorListener;
import com.evrovia.allpointsrewards.api.ProfileSuccessListener;
import com.evrovia.allpointsrewards.api.RestrictedCategoryErrorListener;
import com.evrovia.allpointsrewards.api.RestrictedCategorySuccessListener;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.InputValidator;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.DateUtils;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.UiHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.dialog.LoadingDialogHelper;
import com.evrovia.allpointsrewards.model.ConsumerDetailResponse;
import com.evrovia.allpointsrewards.model.ConsumerResponse;
import com.evrovia.allpointsrewards.model.CountryList;
import com.evrovia.allpointsrewards.model.MailingAddressDetail;
import com.evrovia.allpointsrewards.model.PostalCodeSearch;
import com.evrovia.allpointsrewards.model.ProfileDetailResponse;
import com.evrovia.allpointsrewards.model.ProfileDetails;
import com.evrovia.allpointsrewards.model.RestrictedCategories;
import com.evrovia.allpointsrewards.model.RestrictedCategoryResponse;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Profile edit screen. The form stays hidden behind a progress layout until the profile details
 * request answers. Results come back through the onEvent methods (errors via onEvent(Throwable)), and
 * pendingAction records what closing the next alert should do in onDialogButtonClicked.
 */
public class MyRewardsProfileForm1 extends BaseActivity implements
        View.OnClickListener, DialogListener {
    /**
     * Static, so it is shared by every instance of this screen; it holds the last profile answer
     * that had no error code or message. submitProfile reads the alert type and loyalty id from
     * it, so it must be set before a submit.
     */
    protected static ProfileDetailResponse profileDetailResponse;
    /**
     * Rebuilt from scratch on each submitProfile call and serialised as the update request body.
     */
    public static ConsumerDetailResponse consumerDetails;
    protected CountryList countryList;
    boolean birthDateSelected;
    String mailingSectionTitle;
    Context context;
    protected RestrictedCategoryResponse restrictedCategoryResponse;
    LinearLayout categoryInfoLayout;
    /**
     * Running counter used as the tag of each category toggle; populateRestrictedCategories resets
     * it to 0 after each rebuild, so tags run 0 to n-1 in list order.
     */
    int categoryIndex;
    String firstNameValue;
    protected boolean datePickerOpen;
    protected int birthYear;
    protected MyRewardsProfileForm1 currentForm;
    private HandlerHelper connectivityListener;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private Spinner genderSpinner;
    private EditText emailEditText;
    protected EditText birthDateEditText;
    AlertDialogHelper alertDialog;
    private ProgressDialog progressDialog;
    /**
     * This is set to 8, 11 or 12 here. onDialogButtonClicked acts only on 12 and 1; any other value
     * just closes the dialog.
     */
    private int pendingAction;
    private EditText streetAddressEditText;
    private EditText zipCodeEditText;
    private Spinner countrySpinner;
    private String selectedCountry;
    private String addressLine1;
    private String postalCode;
    protected int birthMonth;
    protected int birthDay;
    protected EditText phoneEditText;
    /**
     * Restored from the saved state bundle under "ProfileForm1DataObtained" and written back in
     * onSaveInstanceState.
     */
    protected boolean profileDataObtained;
    private RelativeLayout progressLayout;
    private ScrollView contentScrollView;
    protected ConsumerResponse consumerResponse;
    protected String formattedBirthDate;
    private ArrayList<ProfileDetails> profileDetails;
    /**
     * Created on the first group 2 profile entry and appended to for each one;
     * populateMailingAddress reads it to build the address cell.
     */
    private ArrayList<MailingAddressDetail> mailingAddressDetails;
    ArrayList<RestrictedCategories> restrictedCategories;

    // Hides the keyboard and opens the birth date picker
    static void showDatePicker(MyRewardsProfileForm1 form) {
        form.datePickerOpen = true;
        InputMethodManager inputMethodManager = (InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the field has a window token, because
        // hideSoftInputFromWindow works against an attached view's token.
        if (inputMethodManager != null && form.birthDateEditText.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(form.birthDateEditText.getWindowToken(), 0);
        }
        new ProfileForm1DatePickerFragment(form).show(form.getSupportFragmentManager(), "datePicker");
    }

    /**
     * Removes parentheses, hyphens and spaces, so "(555) 123-4567" becomes "5551234567"; a null
     * input is returned as null.
     */
    private static String stripPhoneFormatting(String phone) {
        try {
            if (phone != null) {
                phone = phone.replace("(", "");
                phone = phone.replace(")", "");
                phone = phone.replace("-", "");
                phone = phone.replace(" ", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * Uses the shared LoadingDialogHelper for the current context; any failure is printed and
     * swallowed so the caller carries on.
     */
    private void showLoading() {
        try {
            LoadingDialogHelper dialog = LoadingDialogHelper.getInstance(context);
            if (dialog != null) {
                dialog.show("Loading...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of showLoading, called on each path that ends a postal code lookup or an error;
     * failures are swallowed the same way.
     */
    public final void hideLoading() {
        try {
            LoadingDialogHelper dialog = LoadingDialogHelper.getInstance(context);
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the update payload from the visible fields plus the stored profile answer, then posts
     * it when a network is connected.
     */
    private void submitProfile() {
        consumerDetails = new ConsumerDetailResponse();
        consumerDetails.setAlertType(profileDetailResponse.getAlertType());
        // Converts the displayed date back to the server format, the inverse of the conversion in
        // onEvent(ProfileDetailResponse): "Mar 05, 1990" becomes "1990/03/05".
        consumerDetails.setConsumerBirthDate(DateUtils.reformatDate(
                "MMM dd, yyyy", "yyyy/MM/dd",
                birthDateEditText.getText().toString()));
        consumerDetails.setEmailId(emailEditText.getText().toString());
        consumerDetails.setFirstName(firstNameEditText.getText().toString());
        firstNameValue = firstNameEditText.getText().toString();
        consumerDetails.setLastName(lastNameEditText.getText().toString());
        consumerDetails.setCellNumber(stripPhoneFormatting(phoneEditText
                .getText().toString()));
        // The stored loyalty id is sent without its last character, for example "12345X" becomes
        // "12345"; a null or empty id is sent as null.
        consumerDetails.setLoyaltyRFId(profileDetailResponse.getLoyaltyRFId() != null && !profileDetailResponse.getLoyaltyRFId().isEmpty() ? profileDetailResponse.getLoyaltyRFId().substring(0, profileDetailResponse.getLoyaltyRFId().length() - 1) : null);
        // Maps the spinner text "Male" to "M" and "Female" to "F"; any other selected text is sent
        // as "U".
        consumerDetails.setSex(StringUtils.equals(genderSpinner.getSelectedItem().toString(), "Male") ? "M" :
                StringUtils.equals(genderSpinner.getSelectedItem().toString(), "Female") ? "F" : "U");
        consumerDetails.setAuthKey("AUTH_KEY_PLACEHOLDER");
        consumerDetails.setConsumerId(AppPreferences.getConsumerId(this));

        // The address goes into the payload only when all three captured values are non-empty;
        // they are captured in validateAndSubmit or onEvent(PostalCodeSearch) just before this
        // method runs.
        if (!TextUtils.isEmpty(selectedCountry) && !TextUtils.isEmpty(postalCode) && !TextUtils.isEmpty(addressLine1)) {
            consumerDetails.setAddressLine1(addressLine1);
            consumerDetails.setCountry(selectedCountry);
            consumerDetails.setPostalCode(postalCode);
        }

        // The current restrictedCategories list is put back on the stored category response before
        // that response is attached, so the payload carries the list this screen last built
        // toggles for.
        if (restrictedCategoryResponse != null && restrictedCategories != null) {
            restrictedCategoryResponse.setRestrictedCategoryList(restrictedCategories);
            consumerDetails.setRestrictedCategoryResponse(restrictedCategoryResponse);
        }

        // The profile update is sent only if the network is available
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            GsonRequest<ConsumerResponse> updateProfileRequest;

            // POSTs the JSON form of consumerDetails to the update endpoint; both listeners
            // receive this activity. The request has no tag, so onStop does not cancel it.
            updateProfileRequest = new GsonRequest<>(Request.Method.POST, ConsumerEndpoints.consumerUpdateUrl,
                    AllPointsUtils.toJson(consumerDetails), ConsumerResponse.class,
                    new ProfileForm1ConsumerListener(MyRewardsProfileForm1.this),
                    new ProfileForm1ErrorListener(MyRewardsProfileForm1.this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(updateProfileRequest);
        }
    }

    /**
     * A result of "true", in any case, shows the success alert, sets pendingAction to 12 so
     * closing it navigates away, and flags AppState.profileUpdated. Any other non-null text shows
     * consumerResponse's message, or "Please try later" when that is null, so consumerResponse
     * must be set before this is called; a null result shows nothing.
     */
    protected final void handleUpdateResult(String responseResult) {
        if (responseResult != null) {
            if (responseResult.equalsIgnoreCase("true")) {
                pendingAction = 12;
                alertDialog = new AlertDialogHelper(MyRewardsProfileForm1.this, MyRewardsProfileForm1.this);
                alertDialog.showOkDialog(context.getString(R.string.userProfileUpdate),
                        "OK");
                AppState.profileUpdated = true;

            } else {
                alertDialog = new AlertDialogHelper(MyRewardsProfileForm1.this, MyRewardsProfileForm1.this);
                alertDialog.showOkDialog(consumerResponse.getMessage() != null ? consumerResponse.getMessage() : "Please try later", "OK");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_screen);
        // Registration happens before any request is queued so the onEvent methods are listening
        // when answers arrive; the isRegistered check avoids a second registration, which onResume
        // also guards.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = this;
        // The same handler is handed to the base class so connectivity messages sent from this
        // screen and from the base class go through one object.
        connectivityListener = new HandlerHelper(this);
        connectivityListener.initHandler();
        connectivityCheckPending = true;
        currentForm = this;
        super.connectivityListener = connectivityListener;
        setToolbarTitle(getString(R.string.profile_txt));

        contentScrollView = (ScrollView) findViewById(R.id.profileLayoutContainer);
        progressLayout = (RelativeLayout) findViewById(R.id.rewardsIdScreenProgressLayout);
        categoryInfoLayout = (LinearLayout) findViewById(R.id.categoryInfoLL);

        findViewById(R.id.profileScreen_terms).setOnClickListener(this);
        emailEditText = (EditText) findViewById(R.id.profile_Email_EditText);
        // Pre-fills the email from the launching intent; a profile entry with group 1 and sort
        // order 1 overwrites it later.
        emailEditText.setText(getIntent().getStringExtra("Email Address"));
        firstNameEditText = (EditText) findViewById(R.id.profile_FirstName_EditText);
        lastNameEditText = (EditText) findViewById(R.id.profile_LastName_EditText);
        birthDateEditText = (EditText) findViewById(R.id.profile_BirthDate_EditText);
        // TYPE_NULL stops the keyboard from editing the date; the date comes only through the
        // touch listener and the picker.
        birthDateEditText.setInputType(InputType.TYPE_NULL);

        genderSpinner = (Spinner) findViewById(R.id.profile_Gender_Spinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, getResources().getStringArray(R.array.gender));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(dataAdapter);
        // Starts at position 0; onEvent(ProfileDetailResponse) moves it to 1 for "M" or 2 for "F"
        // and leaves it at 0 for anything else.
        genderSpinner.setSelection(0);

        phoneEditText = (EditText) findViewById(R.id.profile_PhoneNumber_EditText);

        ImageView btn = (ImageView) findViewById(R.id.info_btn);
        btn.setOnClickListener(this);
        showBackNavigation();

        phoneEditText.setOnFocusChangeListener(new ProfileForm1FocusListener(this));
        phoneEditText.setOnKeyListener(new ProfileForm1KeyListener(this));
        birthDateEditText.setOnTouchListener(new ProfileForm1TouchListener(this));

        if (savedInstanceState != null) {
            profileDataObtained = savedInstanceState.getBoolean("ProfileForm1DataObtained", false);
        }

        // The form stays hidden until showContentView runs on the profile answer or on a
        // VolleyError.
        progressLayout.setVisibility(View.VISIBLE);
        contentScrollView.setVisibility(View.GONE);

        Class<CountryList> classType = CountryList.class;
        RewardService rewardService = new RewardService();
        // The country list is stored by onEvent(CountryList) and later used to find the country
        // abbreviation for the postal code lookup. This request is queued without a tag.
        GsonRequest<CountryList> gsonObjRequest = new GsonRequest<>(Request.Method.GET, getString(R.string.country_list_host_uri) + "portal/geo/getcountries", null, classType,
                new CountryListSuccessListener(rewardService),
                new CountryListErrorListener(rewardService));
        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonObjRequest);

        // A retailer resource whose text is "null", in any case, is passed to the request factory
        // as a Java null rather than as that text.
        String storeId = context.getResources().getString(R.string.app_retailer_value);
        if(storeId.equalsIgnoreCase("null")){
            storeId = null;
        }

        AllPointsUtils.executeBackgroundTask("Profile");

        // The profile details request is queued under the tag "rewards_profile_form1_request",
        // which onStop cancels.
        GsonRequest<ProfileDetailResponse> formDetailRequest = new GsonRequest<>(Request.Method.POST, ConsumerEndpoints.profileDetailsUrl,
                AllPointsUtils.toJson(ConsumerRequestFactory.buildConsumerRequestWithRetailerId(storeId)), ProfileDetailResponse.class,
                new ProfileSuccessListener(rewardService), new ProfileErrorListener(rewardService));
        AllPointRewardsApplication.getInstance().addToRequestQueue(formDetailRequest, "rewards_profile_form1_request");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this flag is saved; the loaded profile fields are not put in the bundle here.
        outState.putBoolean("ProfileForm1DataObtained", profileDataObtained);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profileform1_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        return false;
    }

    /**
     * The update action first cancels pending settings requests, then validates and submits;
     * super's result is returned for every item, including this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_update:
                AllPointRewardsApplication.getInstance().cancelSettingsRequests();
                validateAndSubmit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    // Sets the length filter of the phone field and strips the phone formatting
    // while it is being edited, or adds the (xxx) xxx-xxxx formatting otherwise
    public final void setPhoneFormatting(boolean isEntered) {
        String phoneString = null;
        if (isEntered) {
            // While editing, at most 10 characters are allowed, matching the bare digit count that
            // validateAndSubmit requires.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(10);
            phoneEditText.setFilters(filterArray);
            phoneString = phoneEditText.getText().toString();
            try {
                if (phoneString != null) {
                    phoneString = phoneString.replace("(", "");
                    phoneString = phoneString.replace(")", "");
                    phoneString = phoneString.replace("-", "");
                    phoneString = phoneString.replace(" ", "");
                    phoneEditText.setText(phoneString);
                    // Puts the cursor at the end of the stripped text so typing continues after
                    // the last digit.
                    phoneEditText.setSelection(phoneString.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            InputFilter[] filterArray = new InputFilter[1];
            // 14 is the length of the formatted text, for example "(555) 123-4567".
            filterArray[0] = new InputFilter.LengthFilter(14);
            phoneEditText.setFilters(filterArray);
            StringBuilder sb;
            try {
                phoneString = phoneEditText.getEditableText().toString();
                // Worked example: "5551234567" becomes "(5551234567", then inserting ") " at 4
                // gives "(555) 1234567", then inserting "-" at 9 gives "(555) 123-4567".
                sb = new StringBuilder(phoneString);
                sb.insert(0, "(");
                phoneString = sb.toString();
                // insert ") " after the area code
                sb = new StringBuilder(phoneString);
                sb.insert(4, ") ");
                phoneString = sb.toString();
                // insert a hyphen after the exchange code
                sb = new StringBuilder(phoneString);
                sb.insert(9, "-");
                phoneString = sb.toString();
                phoneEditText.setText(phoneString);
            } catch (Exception e) {
                if (phoneString != null) {
                    if ((phoneString.length()) <= 1) {
                        phoneEditText.setText("");
                    } else {
                        phoneEditText.setText(phoneString);
                    }
                }
            }
        }
    }

    public void onEvent(ProfileDetailResponse response) {
        if (response != null) {
            // An answer counts as a success only when both the error code and the error message
            // are empty; otherwise its error message is shown.
            if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
                profileDetailResponse = response;
                restrictedCategoryResponse = profileDetailResponse.getRestrictedCategoryResponse();
                if (restrictedCategoryResponse != null) {
                    // Categories from the profile answer are drawn only when the list is
                    // non-empty; otherwise the category section keeps its current state.
                    if (restrictedCategoryResponse.getRestrictedCategoryList() != null && !restrictedCategoryResponse.getRestrictedCategoryList().isEmpty()) {
                        restrictedCategories = profileDetailResponse.getRestrictedCategoryResponse().getRestrictedCategoryList();
                        populateRestrictedCategories(profileDetailResponse.getRestrictedCategoryResponse().getInfoText());
                    }
                }

                // The previous list object is emptied before the field is pointed at the new
                // answer's list.
                if (profileDetails != null) {
                    profileDetails.clear();
                }

                profileDetails = response.getProfileDetailList();
                if (profileDetails != null && !profileDetails.isEmpty()) {
                    for (ProfileDetails profileDetail : profileDetails) {
                        if (profileDetail != null) {
                            // Group 1 entries fill the personal fields by sort order 1 to 6 and
                            // show their rows. Group 2 entries are collected for the mailing cell.
                            // Other groups and unmatched sort orders are ignored.
                            if (profileDetail.getGroupId() == 1) {
                                switch (profileDetail.getSortOrder()) {
                                    case 1:
                                        findViewById(R.id.emailRow).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.emailTemplate)).setText(profileDetail.getFieldLabel());
                                        emailEditText.setText(profileDetail.getFieldValue());
                                        break;
                                    case 2:
                                        findViewById(R.id.firstNameRow).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.firstNameTemplate)).setText(profileDetail.getFieldLabel());
                                        firstNameEditText.setText(profileDetail.getFieldValue());
                                        break;
                                    case 3:
                                        findViewById(R.id.lastNameRow).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.lastNameTemplate)).setText(profileDetail.getFieldLabel());
                                        lastNameEditText.setText(profileDetail.getFieldValue());
                                        break;
                                    case 4:
                                        findViewById(R.id.mobileNoRow).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.mobileNoTemplate)).setText(profileDetail.getFieldLabel());
                                        // An empty phone value leaves the field untouched and only
                                        // sets the "Optional" hint.
                                        if (!TextUtils.isEmpty(profileDetail.getFieldValue())) {
                                            phoneEditText.setText(profileDetail.getFieldValue());
                                        } else {
                                            phoneEditText.setHint("Optional");
                                        }
                                        break;
                                    case 5:
                                        findViewById(R.id.birthdateRow).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.birthDateTemplate)).setText(profileDetail.getFieldLabel());
                                        String birthDate = profileDetail.getFieldValue();
                                        // Converts "yyyy/MM/dd" to display form, so "1990/03/05"
                                        // becomes "Mar 05, 1990"; a null value leaves the field
                                        // empty.
                                        formattedBirthDate = birthDate != null ? DateUtils.reformatDate("yyyy/MM/dd",
                                                "MMM dd, yyyy", birthDate) : "";
                                        birthDateEditText.setText(formattedBirthDate);
                                        break;
                                    case 6:
                                        findViewById(R.id.genderRow).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.genderTemplate)).setText(profileDetail.getFieldLabel());
                                        if ("F".equalsIgnoreCase(profileDetail.getFieldValue())) {
                                            genderSpinner.setSelection(2);
                                        } else if ("M".equalsIgnoreCase(profileDetail.getFieldValue())) {
                                            genderSpinner.setSelection(1);
                                        }
                                        break;
                                }
                            } else if (profileDetail.getGroupId() == 2) {
                                // Each group 2 entry overwrites the section title, so the last one
                                // in the list is used.
                                mailingSectionTitle = profileDetail.getHeaderTitle();
                                if (mailingAddressDetails == null) {
                                    mailingAddressDetails = new ArrayList<>();
                                }
                                MailingAddressDetail mailingAddressDetail = new MailingAddressDetail();
                                mailingAddressDetail.setFieldLabel(profileDetail.getFieldLabel());
                                mailingAddressDetail.setFieldValue(profileDetail.getFieldValue());
                                mailingAddressDetail.setSortOrderId(profileDetail.getSortOrder());
                                mailingAddressDetails.add(mailingAddressDetail);

                            }
                        }
                    }

                    // Runs once after all entries are read, so the cell is built from every group
                    // 2 entry of this answer.
                    populateMailingAddress();

                    if (!TextUtils.isEmpty(profileDetailResponse.getTermsAndConditionText())) {
                        String[] termsArray = profileDetailResponse.getTermsAndConditionText().split("these");
                        TextView termsTextView = ((TextView) findViewById(R.id.termsAndConditionsText));
                        termsTextView.setVisibility(View.VISIBLE);
                        termsTextView.setText(termsArray[0] + "these");
                        if (termsArray.length > 1) {
                            SpannableString termsString = new SpannableString(termsArray[1]);
                            termsString.setSpan(new UnderlineSpan(), 0, termsString.length(), 0);
                            findViewById(R.id.profileScreen_terms).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.profileScreen_terms)).setText(termsString);
                        }
                    }

                } else {
                    showAlert(context.getString(R.string.dataNotAvailableText));
                }
            } else {
                showAlert(response.getErrorMessage());
            }

        } else {
            showAlert(context.getString(R.string.dataNotAvailableText));
        }

        // Runs on every outcome, success or alert, so the progress layout never stays up after the
        // profile answer.
        showContentView();
    }

    /**
     * A network failure still reveals the form, so the user sees it behind the connection alert.
     */
    public void onEvent(VolleyError error) {
        showContentView();
        showAlert(context.getString(R.string.problemConnectingNetworkText));
    }

    private void showContentView() {
        progressLayout.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh address cell each time and reassigns the street, zip and country fields to
     * its views, so validateAndSubmit and onEvent(PostalCodeSearch) always read the latest cell.
     * mailingInfoLL is made visible only here, and validateAndSubmit uses that visibility to
     * decide whether the address takes part in a submit.
     */
    private void populateMailingAddress() {
        if (mailingAddressDetails != null && !mailingAddressDetails.isEmpty()) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mailingInfoContainer);
            linearLayout.removeAllViews();
            ((TextView) findViewById(R.id.mailTitleTV)).setText(mailingSectionTitle);
            View mailingInfoCell = getLayoutInflater().inflate(R.layout.mailing_address_layout, null);

            streetAddressEditText = (EditText) mailingInfoCell.findViewById(R.id.street_address_editText);
            zipCodeEditText = (EditText) mailingInfoCell.findViewById(R.id.zipcode_edittext);
            countrySpinner = (Spinner) mailingInfoCell.findViewById(R.id.country_spinner);
            TextView streetTemplate = (TextView) mailingInfoCell.findViewById(R.id.street_address_template);
            TextView zipCodeTemplate = (TextView) mailingInfoCell.findViewById(R.id.zipCodeTemplate);
            TextView countryTemplate = (TextView) mailingInfoCell.findViewById(R.id.countryTemplate);

            // Sort order 7 fills the street, 8 the zip code and 9 the country; an empty server
            // value leaves that field's current text.
            for (MailingAddressDetail mailingAddressDetail : mailingAddressDetails) {
                switch (mailingAddressDetail.getSortOrderId()) {
                    case 7:
                        if (!TextUtils.isEmpty(mailingAddressDetail.getFieldValue())) {
                            streetAddressEditText.setText(mailingAddressDetail.getFieldValue());
                        }
                        streetTemplate.setText(mailingAddressDetail.getFieldLabel());
                        break;
                    case 8:
                        if (!TextUtils.isEmpty(mailingAddressDetail.getFieldValue())) {
                            zipCodeEditText.setText(mailingAddressDetail.getFieldValue());
                        }
                        new UiHelper();
                        String zipCodeLabel = UiHelper.padLabelForDensity(context, mailingAddressDetail.getFieldLabel(), countrySpinner, zipCodeEditText, streetAddressEditText);
                        zipCodeTemplate.setText(zipCodeLabel);
                        break;
                    case 9:
                        // The country spinner gets its adapter only when a sort order 9 entry is
                        // present; the server value must equal an array item exactly to be
                        // selected.
                        String[] countryItems = getResources().getStringArray(R.array.country);
                        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, Arrays.asList(countryItems));
                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        countrySpinner.setAdapter(countryAdapter);
                        if (mailingAddressDetail.getFieldValue() != null && !TextUtils.isEmpty(mailingAddressDetail.getFieldValue())) {
                            countrySpinner.setSelection(countryAdapter.getPosition(mailingAddressDetail.getFieldValue()));
                        }
                        countryTemplate.setText(mailingAddressDetail.getFieldLabel());
                        break;
                }
            }
            linearLayout.addView(mailingInfoCell);
            findViewById(R.id.mailingInfoLL).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Answer to the birth date request from onBirthDateSelected. On success it replaces the stored
     * response and list, rebuilds the toggles or hides the section when the list is empty, and in
     * every case ends by dismissing the progress dialog.
     */
    public void onEvent(RestrictedCategoryResponse restrictedCategoryResponse) {
        if (restrictedCategoryResponse != null) {
            if (StringUtils.isEmpty(restrictedCategoryResponse.getErrorCode()) && StringUtils.isEmpty(restrictedCategoryResponse.getErrorMessage())) {
                this.restrictedCategoryResponse = restrictedCategoryResponse;
                if (restrictedCategories != null) {
                    restrictedCategories.clear();
                }
                restrictedCategories = restrictedCategoryResponse.getRestrictedCategoryList();
                if (restrictedCategories != null && !restrictedCategories.isEmpty()) {
                    populateRestrictedCategories(restrictedCategoryResponse.getInfoText());
                } else {
                    categoryInfoLayout.setVisibility(View.GONE);
                }
            } else {
                showAlert(restrictedCategoryResponse.getErrorMessage());
            }
        } else {
            showAlert(context.getString(R.string.dataNotAvailableText));
        }

        try {
            // A missing or already closed dialog throws here, and the exception is printed and
            // swallowed.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the old rows and inflates one row per category, each with a toggle set from
     * isCategoryRestricted. A null list leaves the container empty but still shows the section
     * with the info text.
     */
    private void populateRestrictedCategories(String infoText) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.categoryContainer);
        linearLayout.removeAllViews();
        ((TextView) findViewById(R.id.title)).setText(infoText);
        if (restrictedCategories != null) {
            for (RestrictedCategories restrictedCategory : restrictedCategories) {
                View categoryCell = getLayoutInflater().inflate(R.layout.restricted_category_layout, null);
                ((TextView) categoryCell.findViewById(R.id.categoryName)).setText("" + restrictedCategory.getCategoryName());

                ToggleButton toggleButton = (ToggleButton) categoryCell.findViewById(R.id.categoryOnOffToggleButton);
                // The tag records the toggle's position in restrictedCategories, counting from 0.
                toggleButton.setTag(categoryIndex);
                toggleButton.setChecked(restrictedCategory.isCategoryRestricted());

                categoryIndex++;
                toggleButton.setOnCheckedChangeListener(new ProfileForm1CategoryCheckListener(this));
                linearLayout.addView(categoryCell);
            }
        }

        categoryInfoLayout.setVisibility(View.VISIBLE);
        categoryIndex = 0;
    }

    /**
     * Each alert replaces the alertDialog reference, so onDialogButtonClicked dismisses the most
     * recent one; pendingAction is left as it was.
     */
    void showAlert(String description) {
        alertDialog = new AlertDialogHelper(MyRewardsProfileForm1.this, MyRewardsProfileForm1.this);
        alertDialog.showOkDialog(description, "OK");
    }

    /**
     * Registration is repeated here, and connectivityListener and context are pointed back at this
     * screen, each time it resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.connectivityListener = connectivityListener;
        context = this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // When opened from the dashboard it returns to the existing dashboard with CLEAR_TOP,
        // which removes the activities above it; otherwise it just finishes.
        if (getIntent().getBooleanExtra("fromDashBoard", false)) {
            Intent intent = new Intent(this, MyDashboardScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.headerButton) {
            validateAndSubmit();
        } else if (v.getId() == R.id.info_btn) {
            alertDialog = new AlertDialogHelper(MyRewardsProfileForm1.this, MyRewardsProfileForm1.this);
            alertDialog.showOkDialog(getResources().getString(R.string.mailing_info_message), "Got it");
        } else if (v.getId() == R.id.profileScreen_terms) {
            // Opens the information screen with the extras it is given here to show the terms as
            // HTML.
            Intent infoIntent = new Intent(MyRewardsProfileForm1.this, InformationScreen.class);
            infoIntent.putExtra("isAboutUs", true);
            infoIntent.putExtra("ContenType", "HTML");
            infoIntent.putExtra("InfoValue", "Terms & Conditions");
            startActivity(infoIntent);
        } else if (v.getId() == R.id.homeImageIcon) {
            onBackPressed();
        }
    }

    private void validateAndSubmit() {
        // Here we validate the fields based on the user entered details
        boolean shouldNotify = false;
        if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
            shouldNotify = true;
            focusEditText(emailEditText);
        }
        if (TextUtils.isEmpty(firstNameEditText.getText().toString().trim())) {
            shouldNotify = true;
            focusEditText(firstNameEditText);
        }
        if (TextUtils.isEmpty(lastNameEditText.getText().toString().trim())) {
            shouldNotify = true;
            focusEditText(lastNameEditText);
        }
        if (TextUtils.isEmpty(birthDateEditText.getText().toString().trim())) {
            shouldNotify = true;
        }
        if (shouldNotify) {
            showEmptyFieldsDialog();
        } else if (StringUtils.isNotBlank(emailEditText.getText().toString()) && !InputValidator.isValidEmail(emailEditText.getText().toString())) {
            showErrorAlert(R.string.userProfileInvalidEmailAddressAlert);
            focusEditText(emailEditText);
            shouldNotify = true;
        } else if (!InputValidator.isValidName(firstNameEditText.getText().toString())) {
            showErrorAlert(R.string.userProfileInvalidFirstName);
            focusEditText(firstNameEditText);
            shouldNotify = true;
        } else if (!InputValidator.isValidName(lastNameEditText.getText().toString())) {
            showErrorAlert(R.string.userProfileInvalidLastName);
            focusEditText(lastNameEditText);
            shouldNotify = true;
        } else if (StringUtils.isNotBlank(phoneEditText.getText().toString())) {
            String mobileNo = phoneEditText.getText().toString();
            mobileNo = mobileNo.replace("(", "");
            mobileNo = mobileNo.replace(")", "");
            mobileNo = mobileNo.replace("-", "");
            mobileNo = mobileNo.replace(" ", "");
            if (mobileNo.length() != 10 || !StringUtils.isNumeric(mobileNo)) {
                shouldNotify = true;
                pendingAction = 11;
                focusEditText(phoneEditText);
                showAlertResource(R.string.userProfileInvalidMobileNumberForUser);
            }
        }

        // From here shouldNotify is reused as the "address needs a lookup" flag; it is false on
        // entry and turns true only when the street or zip is filled.
        if (!shouldNotify) {
            if (AllPointsUtils.hasConnectedNetwork(context)) {
                // The address is considered only when the mailing section is visible, that is,
                // when the profile answer held group 2 entries.
                if (findViewById(R.id.mailingInfoLL).getVisibility() == View.VISIBLE) {
                    // These values are captured now so submitProfile sees them on the direct
                    // submit path below.
                    addressLine1 = streetAddressEditText.getText().toString();
                    postalCode = zipCodeEditText.getText().toString();
                    selectedCountry = countrySpinner.getSelectedItem().toString();
                    // The postal code is looked up when any address field is filled in
                    if (!TextUtils.isEmpty(zipCodeEditText.getText().toString().trim()) || !TextUtils.isEmpty(streetAddressEditText.getText().toString().trim())) {
                        shouldNotify = true;
                    }
                    if (shouldNotify) {
                        showLoading();
                        String selectedCountryName = countrySpinner.getSelectedItem().toString();
                        new UiHelper();
                        // The abbreviation comes from the country list held by countryList. An
                        // empty abbreviation or a lost network is reported as an invalid postal
                        // code, and no lookup is sent.
                        String selectedCountryAbbr = UiHelper.findCountryAbbr(selectedCountryName, countryList);
                        if (TextUtils.isEmpty(selectedCountryAbbr) || !AllPointsUtils.hasConnectedNetwork(this)) {
                            hideLoading();
                            showInvalidPostalCode();
                        } else {
                            RewardService rewardService = new RewardService();
                            // This local shadows the postalCode field; the field keeps the value
                            // captured above.
                            String postalCode = zipCodeEditText.getText().toString();
                            String postalCodeURL = AllPointsUtils.buildPostalCodeSearchUrl(postalCode, selectedCountryAbbr);
                            GsonRequest<PostalCodeSearch> gsonObjRequest = new GsonRequest<>(Request.Method.GET, postalCodeURL, null,
                                    PostalCodeSearch.class, new PostalCodeSuccessListener(rewardService),
                                    new PostalCodeErrorListener(rewardService));
                            // The loading dialog stays up until onEvent(PostalCodeSearch) or
                            // onEvent(Throwable) hides it.
                            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonObjRequest);
                        }
                    } else {
                        if (!StringUtils.isEmpty(zipCodeEditText.getText().toString().trim()) && StringUtils.isEmpty(streetAddressEditText.getText().toString().trim())) {
                            showEmptyFieldsDialog();
                        } else if (!StringUtils.isEmpty(streetAddressEditText.getText().toString().trim()) && StringUtils.isEmpty(zipCodeEditText.getText().toString().trim())) {
                            showEmptyFieldsDialog();
                        } else {
                            showLoading();
                            submitProfile();
                        }
                    }
                } else {
                    showLoading();
                    submitProfile();
                }
            } else {
                // With no network the handler is sent message 200 and nothing is submitted.
                connectivityListener.sendMessage(200);
            }
        }
    }

    /**
     * A postal code is accepted only when the answer is non-null, has a non-empty content list and
     * reports success. The address values are read again from the views at answer time, and the
     * network is checked again before submitting; every rejection hides the loading dialog and
     * shows the invalid postal code alert.
     */
    public void onEvent(PostalCodeSearch postalCodeSearch) {
        boolean isValidZipCode;
        if (postalCodeSearch != null) {
            if (postalCodeSearch.getContentList() != null && !postalCodeSearch.getContentList().isEmpty()) {
                isValidZipCode = postalCodeSearch.isSuccess();
                if (!isValidZipCode) {
                    hideLoading();
                    showInvalidPostalCode();
                } else {
                    addressLine1 = streetAddressEditText.getText().toString();
                    postalCode = zipCodeEditText.getText().toString();
                    selectedCountry = countrySpinner.getSelectedItem().toString();

                    if (AllPointsUtils.hasConnectedNetwork(context)) {
                        showLoading();
                        submitProfile();
                    } else {
                        hideLoading();
                        connectivityListener.sendMessage(200);
                    }
                }
            } else {
                hideLoading();
                showInvalidPostalCode();
            }
        } else {
            hideLoading();
            showInvalidPostalCode();
        }
    }

    private void focusEditText(EditText editText) {
        // The keyboard is forced visible only when the field actually took focus.
        if (editText.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showInvalidPostalCode() {
        // The handler is sent message 2 before the alert is shown.
        connectivityListener.sendMessage(2);
        showAlertResource(R.string.userProfileInvalidPostalCodeForUser);
    }

    public void onEvent(CountryList result) {
        // A null list is ignored, so an earlier list stays in use.
        if (result != null) {
            countryList = result;
        }
    }

    /**
     * General failure path: shows the connection alert and hides the loading dialog.
     */
    public void onEvent(Throwable e) {
        showAlert(context.getString(R.string.problemConnectingNetworkText));
        hideLoading();
    }

    // Called when a birth date has been picked; a date in the past is shown and
    // the age restricted categories for it are requested
    public final void onBirthDateSelected() {
        // birthYear, birthMonth and birthDay must be set before this runs. The built date is
        // parsed as "yyyy/MM/dd" and accepted only when it parses and is strictly before
        // DateUtils.currentDate(), so today, a future date or an unparsable value shows
        // birthdateErrorMsg instead.
        birthDateSelected = true;
        Date serverDate = DateUtils.currentDate();
        String selectedBirthDate = AllPointsUtils.formatDate(birthYear, birthMonth, birthDay);
        Date birthDate = DateUtils.parseDate("yyyy/MM/dd", selectedBirthDate);
        if (birthDate != null && birthDate.compareTo(serverDate) < 0) {
            formattedBirthDate = DateUtils.reformatDate("yyyy/MM/dd", "MMM dd, yyyy", selectedBirthDate);
            birthDateEditText.setText(formattedBirthDate);

            try {
                // GINGERBREAD_MR1 is API level 10, so API 11 and later get the Holo light theme
                // and older versions use the default style.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    progressDialog = new ProgressDialog(context,
                            AlertDialog.THEME_HOLO_LIGHT);
                } else {
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Loading");
                // The dialog is not cancelable; onEvent(RestrictedCategoryResponse) dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            RewardService rewardService = new RewardService();
            // The request wants dashes, so "1990/03/05" is sent as "1990-03-05".
            String birthDateInDashFormat = StringUtils.replace(selectedBirthDate, "/", "-");
            GsonRequest<RestrictedCategoryResponse> profileFormRequest;
            profileFormRequest = new GsonRequest<>(Request.Method.POST, ConsumerEndpoints.ageRestrictedContentsUrl,
                    AllPointsUtils.toJson(ConsumerRequestFactory.buildConsumerRequestWithBirthDate(birthDateInDashFormat)), RestrictedCategoryResponse.class,
                    new RestrictedCategorySuccessListener(rewardService), new RestrictedCategoryErrorListener(rewardService));
            // Uses the same tag as the profile details request, so onStop cancels a pending
            // category request too.
            AllPointRewardsApplication.getInstance().addToRequestQueue(profileFormRequest, "rewards_profile_form1_request");
        } else {
            showAlertResource(R.string.birthdateErrorMsg);
        }
    }

    /**
     * Same as showAlert, except the message and the button text both come from string resources.
     */
    private void showAlertResource(int resourceId) {
        alertDialog = new AlertDialogHelper(MyRewardsProfileForm1.this, MyRewardsProfileForm1.this);
        alertDialog.showOkDialog(getString(resourceId),
                getString(R.string.okDialogBtnText));
    }

    /**
     * Two-button confirm dialog with no title; onDialogButtonClicked with parameter 1 leaves the
     * screen through onBackPressed.
     */
    private void showEmptyFieldsDialog() {
        alertDialog = new AlertDialogHelper(MyRewardsProfileForm1.this, MyRewardsProfileForm1.this);
        alertDialog.showConfirmDialog(null,
                getString(R.string.joinProfilefieldsEmptyMsg),
                getString(R.string.sureText),
                getString(R.string.nothanksDialogboxBtnText));
    }

    @Override
    public final void onDialogButtonClicked(final int redirectionParameter) {
        // The latest alert is dismissed before any navigation.
        alertDialog.dismiss();
        switch (redirectionParameter) {
            case 0:
                // Handle Settings navigation
                if (pendingAction == 12) {
                    // After a successful update the screen finishes when it was opened from
                    // settings; otherwise it opens the dashboard with NEW_TASK and CLEAR_TOP.
                    if (getIntent().getBooleanExtra("fromSettings", false)) {
                        finish();
                    } else {
                        Intent myRewards = new Intent(this, MyDashboardScreen.class);
                        myRewards.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myRewards);
                    }
                } else if (pendingAction == 1) {
                    onBackPressed();
                }
                break;

            case 1:
                onBackPressed();
                break;
        }
    }

    private void showErrorAlert(int resourceId) {
        // Value 8 is ignored by onDialogButtonClicked, so closing this alert just dismisses it.
        pendingAction = 8;
        alertDialog = new AlertDialogHelper(MyRewardsProfileForm1.this, MyRewardsProfileForm1.this);
        alertDialog.showOkDialog(getString(resourceId),
                "OK");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the requests queued under this tag, which are the profile details and age
        // restricted category requests; the update, country and postal code requests are queued
        // without it.
        AllPointRewardsApplication.getInstance().cancelAll("rewards_profile_form1_request");
    }
}
