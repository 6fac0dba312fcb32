/*
 * Runs the sign-up form. onCreate hides the form behind a progress layout and queues a country
 * list request and a profile field request. showProfileDetails then shows the server-listed rows,
 * builds the optional mailing address block and wires the join button. A birth date picked in the
 * past is posted for restricted categories, which showRestrictedCategories renders as toggles. The
 * join button runs validateAndSubmit, which checks fields in a fixed order, may route through a
 * postal code lookup handled by handlePostalCodeSearch, and ends in submitJoinRequest.
 * handleCreateConsumerResponse stores the session and navigates by the caller's intent extras,
 * while dialog buttons return to onDialogButtonClicked, which reads joinState.
 */
package com.evrovia.allpointsrewards.view.launcher;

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
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.InputValidator;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.DateUtils;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.UiHelper;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.ConsumerRequest;
import com.evrovia.allpointsrewards.model.CountryList;
import com.evrovia.allpointsrewards.model.CreateConsumerResponse;
import com.evrovia.allpointsrewards.model.MailingAddressDetail;
import com.evrovia.allpointsrewards.model.PostalCodeSearch;
import com.evrovia.allpointsrewards.model.ProfileDetailResponse;
import com.evrovia.allpointsrewards.model.ProfileDetails;
import com.evrovia.allpointsrewards.model.RestrictedCategories;
import com.evrovia.allpointsrewards.model.RestrictedCategoryResponse;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Sign-up screen. It fetches the server-defined profile fields, countries and, once a birth date
 * is picked, restricted categories, then validates the form and posts the create-consumer request;
 * alert buttons come back through onDialogButtonClicked.
 */
public class MyRewardsJoinScreen extends BaseActivity implements View.OnClickListener, DialogListener {

    /**
     * Static, so the static helpers, the progress dialog and the network checks can reach the
     * screen through it. onCreate and onResume both set it to this instance, so it refers to
     * whichever instance was created or resumed most recently.
     */
    protected static Context activeContext = null;
    /**
     * Holds the last error-free profile field response. Its terms text is read after the field
     * rows have been laid out.
     */
    protected ProfileDetailResponse profileDetailResponse;
    /**
     * Header for the mailing block, taken from the header title of the last group 2 field seen in
     * the profile response.
     */
    String mailingHeaderTitle;
    /**
     * Read by validateAndSubmit to turn the selected country name into the abbreviation the postal
     * code lookup needs.
     */
    protected CountryList countryList;
    /**
     * Shows the picked birth date as MMM dd, yyyy. Typing is disabled in onCreate, and
     * validateAndSubmit converts this text back to yyyy/MM/dd for the request.
     */
    protected EditText birthDateEditText;
    private EditText emailEditText;
    EditText newPasswordEditText;
    EditText firstNameEditText;
    EditText lastNameEditText;
    private EditText zipCodeEditText;
    private EditText streetAddressEditText;
    protected EditText phoneEditText;
    /**
     * These values are captured and trimmed by validateAndSubmit and read again by
     * submitJoinRequest, so within one submit the capture must happen before the request is built.
     */
    private String email;
    private String password;
    private String firstName;
    private String lastName;
    /**
     * Holds the number as typed until validateMobileNumber rewrites it to bare digits, which is
     * the form that is sent.
     */
    private String mobileNumber;
    private String birthDate;
    private Spinner genderSpinner;
    private Spinner countrySpinner;
    HandlerHelper handlerHelper;
    /**
     * Copied from the profile response and read only by onDialogButtonClicked.
     * handleCreateConsumerResponse uses the create response's own flag instead.
     */
    private boolean loyaltyProgramPresent;
    /**
     * Set as soon as a picked date is handled, before the past-date check, so a rejected date also
     * sets it.
     */
    boolean birthDateSet;
    /**
     * These three parts are combined by onBirthDateSelected through AllPointsUtils.formatDate.
     */
    protected int birthYear;
    protected boolean datePickerOpen;
    protected int birthMonth;
    protected int birthDayNum;
    /**
     * Display form of the accepted birth date. It is the same text that is written into the birth
     * date field.
     */
    protected String formattedBirthDate;
    /**
     * Set to 1 after certain validation or server errors and to 12 once the account has been
     * created. onDialogButtonClicked only tests for 12, which decides whether a dialog button
     * continues past sign-up or goes back.
     */
    protected int joinState;
    /**
     * showProgressDialog replaces this with a new dialog on each call, and dismissProgressDialog
     * closes whichever one is stored.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout progressLayout;
    private LinearLayout contentLayout;
    /**
     * The alert or confirm created most recently. onDialogButtonClicked dismisses this one when
     * button 0 is pressed.
     */
    private AlertDialogHelper alertDialog;
    /**
     * Field list of the latest accepted profile response. The previous list is cleared before it
     * is replaced.
     */
    private ArrayList<ProfileDetails> profileDetails;
    /**
     * Street, postal code and country labels collected from group 2 profile fields, which
     * populateMailingInfo consumes.
     */
    private ArrayList<MailingAddressDetail> mailingAddressDetails;
    /**
     * Response for the picked birth date. It is attached to the join request together with
     * restrictedCategories, and only when neither is null.
     */
    protected RestrictedCategoryResponse restrictedCategoryResponse;
    /**
     * Categories backing the toggle rows, in the same order the rows were added.
     */
    ArrayList<RestrictedCategories> restrictedCategories;
    LinearLayout categoryInfoLayout;
    /**
     * Running position given to each toggle as its tag while the rows are built. It is reset to 0
     * afterwards, so every response numbers its rows from 0.
     */
    int categoryIndex;
    /**
     * These three are captured only after a successful postal code lookup. submitJoinRequest adds
     * an address only when all three are non-empty.
     */
    private String country;
    private String streetAddress;
    private String postalCode;

    // Opens the birth date picker when the birth date field is touched
    static void showDatePicker(MyRewardsJoinScreen screen) {
        // Set before the dialog opens. The soft keyboard is hidden first so it does not stay over
        // the picker.
        screen.datePickerOpen = true;
        ((InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(screen.birthDateEditText.getWindowToken(), 0);
        new JoinScreenDatePickerFragment(screen).show(screen.getSupportFragmentManager(), "datePicker");
    }

    // Accepts the picked birth date if it lies in the past and loads the restricted categories for it
    static void onBirthDateSelected(MyRewardsJoinScreen screen) {
        screen.birthDateSet = true;
        // The parts are formatted into the yyyy/MM/dd pattern that the parse and reformat calls
        // below expect. A null parse result falls through to the error alert.
        String selectedDate = AllPointsUtils.formatDate(screen.birthYear, screen.birthMonth, screen.birthDayNum);
        Date today = DateUtils.currentDate();
        Date selectedBirthDate = DateUtils.parseDate("yyyy/MM/dd", selectedDate);
        // Only a date earlier than DateUtils.currentDate() is accepted. An equal or later date, or
        // one that fails to parse, shows birthdateErrorMsg.
        if (selectedBirthDate != null && selectedBirthDate.compareTo(today) < 0) {
            screen.birthDateEditText.setText(screen.formattedBirthDate = DateUtils.reformatDate("yyyy/MM/dd",
                    "MMM dd, yyyy", selectedDate));
            // The category request uses dashes, so yyyy/MM/dd becomes yyyy-MM-dd. The max argument
            // of -1 replaces every slash, not just the first.
            String requestDate = StringUtils.replace(selectedDate, "/", "-", -1);
            // Without a connection the date is still shown, but no categories are requested and no
            // progress dialog appears.
            if (AllPointsUtils.hasConnectedNetwork(activeContext)) { // Ensure device has active internet connection
                screen.showProgressDialog();
                GsonRequest<RestrictedCategoryResponse> gsonCategoryRequest = new GsonRequest<RestrictedCategoryResponse>(Request.Method.POST,
                        ConsumerEndpoints.restrictedCategoriesUrl,
                        AllPointsUtils.toJson(ConsumerRequestFactory.buildConsumerRequestWithBirthDate(requestDate)),
                        RestrictedCategoryResponse.class, new RestrictedCategoryListener(screen),
                        new RestrictedCategoryErrorListener(screen));
                // The shared tag lets onDestroy cancel this request together with the profile and
                // join requests.
                AllPointRewardsApplication.getInstance().addToRequestQueue(gsonCategoryRequest, "rewards_join_screen_request");
            }
        } else {
            // Also reached when parsing fails. showAlertById closes any progress dialog before the
            // alert opens.
            screen.showAlertById(R.string.birthdateErrorMsg);
        }
    }

    /**
     * Builds the form hidden, wires the input listeners, and fires the country list and profile
     * field requests that later fill it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate runs, so the base class already sees false if it reads
        // the flag during its own onCreate.
        redirectOnNoLocation = false;
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.myrewards_joinscreen);
        // The static context has to point at this instance before the network checks below, which
        // use it.
        activeContext = MyRewardsJoinScreen.this;

        // The helper is built and initialised before it is registered as the connectivity
        // listener, and before any validation path sends messages to it.
        handlerHelper = new HandlerHelper(MyRewardsJoinScreen.this);
        handlerHelper.initHandler();
        isActive = true;
        connectivityListener = handlerHelper;

        // The content and progress layouts are toggled as a pair: onCreate shows progress, and
        // showMainContent shows the form.
        contentLayout = (LinearLayout) findViewById(R.id.tab1_screen_view);
        progressLayout = (RelativeLayout) findViewById(R.id.rewardsIdScreenProgressLayout);
        emailEditText = (EditText) findViewById(R.id.joinScreen_email_EditText);
        birthDateEditText = (EditText) findViewById(R.id.joinScreen_BirthDay_EditText);
        firstNameEditText = (EditText) findViewById(R.id.joinScreen_FirstName_EditText);
        lastNameEditText = (EditText) findViewById(R.id.joinScreen_LastName_EditText);
        newPasswordEditText = (EditText) findViewById(R.id.joinScreen_newpassword_EditText);
        phoneEditText = (EditText) findViewById(R.id.joinScreen_PhoneNumber_EditText);
        categoryInfoLayout = (LinearLayout) findViewById(R.id.categoryInfoLL);

        setToolbarTitle(getString(R.string.signup_txt));

        // This screen handles clicks from the info button, the terms link and, once
        // showProfileDetails wires it, the join button.
        findViewById(R.id.info_btn).setOnClickListener(this);

        showBackNavigation();

        phoneEditText.setOnFocusChangeListener(new JoinScreenFocusListener(this));
        phoneEditText.setOnKeyListener(new JoinScreenKeyListener(this));
        // TYPE_NULL keeps the soft keyboard from editing the date. Touches go to a listener
        // instead, so the field is filled from the picker.
        birthDateEditText.setInputType(InputType.TYPE_NULL);
        birthDateEditText.setOnTouchListener(new JoinScreenTouchListener(this));
        findViewById(R.id.joinScreen_terms).setOnClickListener(this);

        genderSpinner = (Spinner) findViewById(R.id.joinScreen_Gender_Spinner);
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
                this.getResources().getStringArray(R.array.gender));
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);
        // Index 0 is preselected. submitJoinRequest sends U for any entry that is neither Male nor
        // Female.
        genderSpinner.setSelection(0);

        AllPointsUtils.executeBackgroundTask("Home");

        // The form stays hidden behind the progress layout until showMainContent swaps the two.
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        if (AllPointsUtils.hasConnectedNetwork(MyRewardsJoinScreen.this)) { // Ensure device has active internet connection

            // Supplies the country names used for the postal code lookup. It is queued without the
            // screen's tag, so onDestroy's cancelAll does not cover it.
            GsonRequest<CountryList> gsonCountryRequest = new GsonRequest<CountryList>(Request.Method.GET,
                    getString(R.string.country_list_host_uri) + "portal/geo/getcountries", null, CountryList.class, new CountryListListener(this),
                    new JoinNoopErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonCountryRequest);
        }

        // A resource value of null, in any letter case, means no retailer, so the request is built
        // with a real null id instead of that text.
        String retailerId = activeContext.getResources().getString(R.string.app_retailer_value);
        if (retailerId.equalsIgnoreCase("null"))
            retailerId = null;

        if (AllPointsUtils.hasConnectedNetwork(activeContext)) { // Ensure device has active internet connection

            // The join button gets its click listener only in showProfileDetails, so whether the
            // form can be submitted depends on this request's response.
            GsonRequest<ProfileDetailResponse> gsonProfileRequest = new GsonRequest<ProfileDetailResponse>(
                    Request.Method.POST, ConsumerEndpoints.profileDetailsUrl,
                    AllPointsUtils.toJson(ConsumerRequestFactory.buildConsumerRequestWithRetailerId(retailerId)),
                    ProfileDetailResponse.class, new JoinScreenProfileDetailListener(this),
                    new JoinScreenProfileErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonProfileRequest, "rewards_join_screen_request");
        }

    }

    /**
     * Swaps the progress layout for the form. It is the only code here that makes the form visible
     * again after onCreate hides it.
     */
    protected final void showMainContent() {
        this.progressLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Two modes: while the field has focus the number is stripped back to at most 10 bare digits;
     * otherwise it is reformatted to the 14-character form, so "5551234567" becomes "(5551234567",
     * then "(555) 1234567", then "(555) 123-4567".
     */
    public final void formatPhoneNumber(boolean hasFocus) {

        if (hasFocus) {
            // The limit of 10 is installed before setText because TextView applies its filters to
            // text set in code. Ten bare digits fit it exactly.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(10);
            phoneEditText.setFilters(FilterArray);

            String mobileNo = phoneEditText.getText().toString();
            if (mobileNo != null) {

                try {
                    // Removes all formatting characters, so a formatted number like (555) 123-4567
                    // comes back as 5551234567 for editing.
                    mobileNo = mobileNo.replace("(", "");
                    mobileNo = mobileNo.replace(")", "");
                    mobileNo = mobileNo.replace("-", "");
                    mobileNo = mobileNo.replace(" ", "");
                    phoneEditText.setText(mobileNo);
                    // Puts the cursor at the end so editing resumes after the last digit.
                    phoneEditText.setSelection(mobileNo.length());
                } catch (Exception ne) {
                    ne.printStackTrace();
                }
            }
        } else {
            InputFilter[] FilterArray = new InputFilter[1];
            // The limit rises to 14 before setText so the full formatted text fits. The formatted
            // form (555) 123-4567 is exactly 14 characters.
            FilterArray[0] = new InputFilter.LengthFilter(14);
            phoneEditText.setFilters(FilterArray);

            String fmtPhoneNumber = null;
            try {
                // With short input one of the inserts throws and the catch keeps what was built so
                // far. Two digits 55 become (55. Three to five digits become (555) followed by the
                // rest, with no dash. An empty field leaves only ( and is cleared.
                fmtPhoneNumber = phoneEditText.getEditableText().toString();

                StringBuffer StringBuffer1 = new StringBuffer(fmtPhoneNumber);
                StringBuffer1.insert(0, "(");
                fmtPhoneNumber = StringBuffer1.toString();
                StringBuffer StringBuffer2 = new StringBuffer(fmtPhoneNumber);
                StringBuffer2.insert(4, ") ");
                fmtPhoneNumber = StringBuffer2.toString();
                StringBuffer StringBuffer3 = new StringBuffer(fmtPhoneNumber);
                StringBuffer3.insert(9, "-");
                fmtPhoneNumber = StringBuffer3.toString();
                phoneEditText.setText(fmtPhoneNumber);
            } catch (Exception e) {
                // fmtPhoneNumber stays null only if reading the field itself failed, and then the
                // text is left untouched.
                if (fmtPhoneNumber != null) {
                    if (fmtPhoneNumber.length() <= 1) {
                        phoneEditText.setText("");
                    } else {
                        phoneEditText.setText(fmtPhoneNumber);
                    }
                }
            }
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failure, which gets an alert and
     * focus. If everything passes it either sends the join or starts a postal code lookup that
     * sends it later.
     */
    private void validateAndSubmit() {

        // Message 1 starts the submit. Each failure branch below sends message 2, either directly
        // or through showValidationError or showEmptyFieldsDialog.
        handlerHelper.sendMessage(1);

        email = emailEditText.getText().toString().trim();
        password = newPasswordEditText.getText().toString().trim();
        firstName = firstNameEditText.getText().toString().trim();
        lastName = lastNameEditText.getText().toString().trim();
        mobileNumber = phoneEditText.getText().toString().trim();
        birthDate = birthDateEditText.getText().toString().trim();
        // The field holds MMM dd, yyyy text. It is converted to the yyyy/MM/dd form used in the
        // request, and the emptiness check below tests the converted value.
        birthDate = DateUtils.reformatDate("MMM dd, yyyy", "yyyy/MM/dd", birthDate);

        // Email, password, both names and birth date are required. Phone, gender and address are
        // optional.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(firstName)
                && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(birthDate)) {

            // A malformed email is reported only after all required fields are present, so the
            // empty-fields prompt takes priority.
            if (InputValidator.isValidEmail(email)) {

                int passwordPattern = ValidationPatterns.rateInputStrength(password);
                // rateInputStrength returns 3 for an accepted password. Codes 2, 4 and 5 each get
                // their own alert; any other code only moves focus to the password field.
                if (passwordPattern != 3) {
                    handlerHelper.sendMessage(2);
                    switch (passwordPattern) {

                        case 2:
                            // Only code 2 also moves joinState to 1, which is no different from
                            // any other non-12 value when dialog buttons are pressed.
                            joinState = 1;
                            showAlertById(R.string.invalidPasswordMsg);
                            break;
                        case 4:
                            showAlertMessage(activeContext.getString(R.string.passowrdMismatchMsg));
                            break;
                        case 5:
                            showAlertMessage(activeContext.getString(R.string.specialCharacterPasswordMsg));
                            break;

                    }
                    focusField(newPasswordEditText);

                } else if (!InputValidator.isValidName(firstName)) {
                    // Checks run one at a time, so a name error is reported only after email and
                    // password pass, and only the first failing field is shown.
                    joinState = 1;
                    showValidationError(R.string.userProfileInvalidFirstName);
                    focusField(firstNameEditText);

                } else if (!InputValidator.isValidName(lastName)) {
                    showValidationError(R.string.userProfileInvalidLastName);
                    focusField(lastNameEditText);

                } else if (!StringUtils.isNotBlank(mobileNumber) || validateMobileNumber()) {
                    // A blank phone number skips the phone check. A filled one must pass
                    // validateMobileNumber, which also strips it to bare digits for the request.
                    if (AllPointsUtils.hasConnectedNetwork(activeContext)) {
                        boolean isAddressEntered = false;
                        // The address section is visible only when populateMailingInfo received
                        // group 2 fields. Otherwise the join goes out without any address.
                        if (this.findViewById(R.id.mailingInfoLL).getVisibility() == View.VISIBLE) {
                            // Filling either field is enough to start the lookup. So a street with
                            // no zip still gets there, and handlePostalCodeSearch then reports the
                            // empty zip.
                            isAddressEntered = !StringUtils.isEmpty(zipCodeEditText.getText().toString().trim()) || !StringUtils.isEmpty(streetAddressEditText.getText().toString().trim());
                            if (isAddressEntered) {
                                showProgressDialog();
                                // The name shown in the spinner is mapped to its abbreviation
                                // through countryList. An empty result is reported as an invalid
                                // postal code.
                                String countryName = countrySpinner.getSelectedItem().toString();
                                new UiHelper();
                                String countryAbbr = UiHelper.findCountryAbbr(countryName, countryList);
                                if (!TextUtils.isEmpty(countryAbbr)) {
                                    String zipCode = zipCodeEditText.getText().toString();
                                    if (AllPointsUtils.hasConnectedNetwork(MyRewardsJoinScreen.this)) {
                                        String postalSearchUrl = AllPointsUtils.buildPostalCodeSearchUrl(zipCode, countryAbbr);
                                        // The join is not sent here. It continues only once the
                                        // lookup response is handled, which is why the progress
                                        // dialog is opened before the request.
                                        GsonRequest<PostalCodeSearch> postalCodeSearch = new GsonRequest<PostalCodeSearch>(Request.Method.GET,
                                                postalSearchUrl, null, PostalCodeSearch.class, new PostalCodeSearchListener(this),
                                                new JoinIgnoreErrorListener(this));
                                        AllPointRewardsApplication.getInstance().addToRequestQueue(postalCodeSearch);
                                    }
                                } else {
                                    // The progress dialog opened above is closed before the alert,
                                    // and nothing is sent.
                                    dismissProgressDialog();
                                    showValidationError(R.string.userProfileInvalidPostalCodeForUser);
                                }
                            } else {
                                if (!StringUtils.isEmpty(zipCodeEditText.getText().toString().trim())
                                        && StringUtils.isEmpty(streetAddressEditText.getText().toString().trim())) {
                                    showEmptyFieldsDialog();
                                } else if (!StringUtils.isEmpty(streetAddressEditText.getText().toString().trim())
                                        && StringUtils.isEmpty(zipCodeEditText.getText().toString().trim())) {
                                    showEmptyFieldsDialog();
                                } else {
                                    // Both address fields are empty here, so the join goes out
                                    // with no address.
                                    showProgressDialog();
                                    submitJoinRequest();
                                }
                            }
                        } else
                            submitJoinRequest();
                    } else {
                        // Without a connection nothing is sent; message 200 is sent after message
                        // 2.
                        handlerHelper.sendMessage(2);
                        handlerHelper.sendMessage(200);
                    }
                }
            } else {
                // showValidationError sends message 2 and shows the email alert. Focus then
                // returns to the email field.
                showValidationError(R.string.userProfileInvalidEmailAddressAlert);
                focusField(emailEditText);
            }
        } else {

            // Focus goes to the first empty required field in form order, and then the shared
            // empty-fields confirm opens.
            handlerHelper.sendMessage(2);
            if (TextUtils.isEmpty(email)) {
                focusField(emailEditText);
            } else if (TextUtils.isEmpty(password)) {
                focusField(newPasswordEditText);
            } else if (TextUtils.isEmpty(firstName)) {
                focusField(firstNameEditText);
            } else if (TextUtils.isEmpty(lastName)) {
                focusField(lastNameEditText);
            } else if (TextUtils.isEmpty(birthDate)) {
                focusField(birthDateEditText);
            }
            showEmptyFieldsDialog();
        }
    }

    /**
     * Sends message 2 and then shows an OK alert, which also closes any open progress dialog.
     */
    private void showValidationError(int message) {
        handlerHelper.sendMessage(2);
        showAlertById(message);
    }

    /**
     * Removes (, ), - and spaces from mobileNumber in place, then requires exactly 10 digits. For
     * example, (555) 123-4567 becomes 5551234567 and passes. 555-1234 leaves 7 digits and fails
     * with an alert, joinState 1 and focus on the phone field.
     */
    private boolean validateMobileNumber() {
        boolean isValid = true;
        try {
            mobileNumber = mobileNumber.replace("(", "");
            mobileNumber = mobileNumber.replace(")", "");
            mobileNumber = mobileNumber.replace("-", "");
            mobileNumber = mobileNumber.replace(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!(mobileNumber.length() == 10 && StringUtils.isNumeric(mobileNumber))) {
            handlerHelper.sendMessage(2);
            joinState = 1;
            showAlertById(R.string.userProfileInvalidMobileNumberForUser);
            focusField(phoneEditText);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Points the connectivity listener and the static context back at this screen whenever it
     * returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        connectivityListener = handlerHelper;
        // activeContext is static, so another instance may have replaced it, and it is set back to
        // this one on resume.
        MyRewardsJoinScreen.activeContext = MyRewardsJoinScreen.this;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a new spinner dialog on activeContext each time it is called, using the Holo light
     * theme above API 10. It cannot be cancelled with the back key, so it stays until
     * dismissProgressDialog or an alert closes it. Failures are printed, not thrown.
     */
    final void showProgressDialog() {

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                progressDialog = new ProgressDialog(activeContext, ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                progressDialog = new ProgressDialog(activeContext);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Routes clicks from the terms link, the join button and the info button.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.joinScreen_terms) {
            Intent informationScreen = new Intent(this,
                    InformationScreen.class);
            // These extras have InformationScreen show the terms as HTML content under the Terms &
            // Conditions title.
            informationScreen.putExtra("isAboutUs", true);
            informationScreen.putExtra("ContenType", "HTML");
            informationScreen.putExtra("InfoValue", "Terms & Conditions");

            startActivity(informationScreen);
        } else if (v.getId() == R.id.joinButton) {
            // Reachable only after showProfileDetails registers this screen as the join button's
            // listener.
            validateAndSubmit();
        } else if (v.getId() == R.id.info_btn) {
            // This OK dialog also reports to onDialogButtonClicked, so its button follows the same
            // joinState rules as every other alert.
            alertDialog = new AlertDialogHelper(this, this);
            alertDialog.showOkDialog(getResources().getString(R.string.mailing_info_message), "Got it");
        }

        if (v.getId() == R.id.homeImageIcon) {
            onBackPressed();
        }
    }

    /**
     * Called from every alert path. Before the first showProgressDialog the field is null, and the
     * resulting exception is caught and printed.
     */
    public final void dismissProgressDialog() {

        try {
            progressDialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Closes any progress dialog first. Button presses come back through onDialogButtonClicked
     * because this screen is the dialog listener.
     */
    protected final void showAlertById(int message) {

        // Closes the spinner first so the alert is not left behind it.
        dismissProgressDialog();
        alertDialog = new AlertDialogHelper(this, this);
        alertDialog.showOkDialog(getString(message), "OK");
    }

    /**
     * Closes the spinner, sends message 2 and opens a two-button confirm. Its buttons report their
     * ids to onDialogButtonClicked, where id 1 before sign-up leaves the screen through
     * onBackPressed.
     */
    private void showEmptyFieldsDialog() {

        dismissProgressDialog();
        handlerHelper.sendMessage(2);
        alertDialog = new AlertDialogHelper(this, this);
        alertDialog.showConfirmDialog(null, getString(R.string.joinProfilefieldsEmptyMsg),
                getString(R.string.sureText), getString(R.string.nothanksDialogboxBtnText));
    }

    /**
     * Builds the join request from the fields captured by validateAndSubmit and, for the address,
     * by handlePostalCodeSearch, then posts it. Without a connection nothing is sent.
     */
    private void submitJoinRequest() {

        ConsumerRequest consumerRequest = ConsumerRequestFactory.buildConsumerRequest();
        String gender = genderSpinner.getSelectedItem().toString();

        // Male maps to M, Female to F, and any other spinner text to U.
        consumerRequest.setSex(StringUtils.equals(gender, "Male") ? "M" : StringUtils.equals(gender, "Female") ? "F"
                : "U");
        // Already converted to yyyy/MM/dd by validateAndSubmit.
        consumerRequest.setConsumerBirthDate(birthDate);
        consumerRequest.setEmailId(email);
        consumerRequest.setLoginPassword(password);
        consumerRequest.setFirstName(firstName);
        consumerRequest.setLastName(lastName);
        // Either empty or the 10 bare digits left by validateMobileNumber.
        consumerRequest.setCellNumber(mobileNumber);
        // The address goes in only as a complete set, and that set exists only after a successful
        // postal code lookup.
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(postalCode) && !TextUtils.isEmpty(streetAddress)) {
            consumerRequest.setAddressLine1(streetAddress);
            consumerRequest.setCountry(country);
            consumerRequest.setPostalCode(postalCode);
        }
        // The list in restrictedCategories is put back on the response before it is attached, so
        // the request carries that list. Nothing is attached if no categories were loaded.
        if (restrictedCategoryResponse != null && restrictedCategories != null) {
            restrictedCategoryResponse.setRestrictedCategoryList(restrictedCategories);
            consumerRequest.setRestrictedCategoryResponse(restrictedCategoryResponse);
        }

        String deviceToken = AppPreferences.getDeviceToken(MyRewardsJoinScreen.this);
        // A missing or empty saved token falls back to the device id, so a token is always set on
        // the request.
        if ((deviceToken == null) || TextUtils.isEmpty(deviceToken)) {
            deviceToken = AllPointsUtils.getDeviceId(MyRewardsJoinScreen.this);
        }
        consumerRequest.setDeviceToken(deviceToken);

        if (AllPointsUtils.hasConnectedNetwork(activeContext)) // Ensure device has active internet connection
        {
            GsonRequest<CreateConsumerResponse> gsonRequest = new GsonRequest<CreateConsumerResponse>(Request.Method.POST,
                    ConsumerEndpoints.createConsumerUrl, AllPointsUtils.toJson(consumerRequest),
                    CreateConsumerResponse.class,
                    new JoinResponseListener(this), new JoinErrorListener(this));
            // Tagged so onDestroy cancels it if the screen goes away before the response arrives.
            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "rewards_join_screen_request");
        }
    }

    /**
     * Success requires both error fields to be empty and a success value equal to true, ignoring
     * case. A null response, or an empty success value, changes nothing on screen.
     */
    public final void handleCreateConsumerResponse(CreateConsumerResponse createConsumerResponse) {

        if (createConsumerResponse != null) {
            if (StringUtils.isEmpty(createConsumerResponse.getErrorCode())
                    && StringUtils.isEmpty(createConsumerResponse.getErrorMessage())) {

                if (StringUtils.isNotEmpty(createConsumerResponse.getSuccess())) {

                    if (createConsumerResponse.getSuccess().equalsIgnoreCase("true")) {

                        // The session and first name are stored before any of the navigation
                        // below.
                        AppPreferences.saveLoginSession(createConsumerResponse.getLoginId(),
                                createConsumerResponse.getConsumerId(), createConsumerResponse.getEmailId(),
                                createConsumerResponse.getRole(),
                                (createConsumerResponse.getDateOfBirth()), activeContext);
                        AppPreferences.saveValue(activeContext,
                                createConsumerResponse.getFirstName(), "login_user_name");
                        AllPointsUtils.sendGpnNotification(getApplicationContext());

                        handlerHelper.sendMessage(2);
                        // 12 marks a completed sign-up. onDialogButtonClicked uses it to continue
                        // onward instead of going back.
                        joinState = 12;

                        // This check uses the create response's flag. The dialog path in
                        // onDialogButtonClicked uses the profile response's flag instead.
                        if (createConsumerResponse.isLoyaltyProgramPresent()) {

                            try {

                                Intent joinRewardsNewActivity = new Intent(MyRewardsJoinScreen.this,
                                        MyRewardsProfileForm3.class);
                                // Extras and flags tied to the side-bar source screen are copied
                                // first, and the common extras below are added on top of them.
                                if (getIntent().getBooleanExtra("FromSideBar", false)) {
                                    copyRegistrationExtras(joinRewardsNewActivity);
                                }
                                // A registration screen held in a static field is finished so it
                                // is not left on the back stack under the next screen.
                                if (RegistrationScreen.currentActivity != null) {
                                    RegistrationScreen.currentActivity.finish();
                                }

                                // The next form receives the caller's origin extras, so it can
                                // route back the same way navigateAfterJoin would.
                                joinRewardsNewActivity
                                        .putExtra("ActivityName", getIntent().getStringExtra("ActivityName"));
                                joinRewardsNewActivity.putExtra("FromSideBar",
                                        getIntent().getBooleanExtra("FromSideBar", false));
                                joinRewardsNewActivity.putExtra("FromSignUpScreen", true);

                                joinRewardsNewActivity.putExtra("fromAboutScreen",
                                        getIntent().getBooleanExtra("fromAboutScreen", false));

                                joinRewardsNewActivity.putExtra("fromHomeScreen",
                                        getIntent().getBooleanExtra("fromHomeScreen", false));
                                joinRewardsNewActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(joinRewardsNewActivity);
                                // This screen closes once the next form has started.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            // With no loyalty program, sign-up is flagged complete app-wide and
                            // the screen routes back by its caller's extras.
                            AppState.registrationCompleted = true;
                            navigateAfterJoin();
                        }
                    } else {

                        // Any success value other than true shows the server's message instead.
                        handlerHelper.sendMessage(2);
                        showAlertMessage(createConsumerResponse.getMessage());
                    }
                }
            } else {

                // An error code or message overrides the success value and is shown as the alert
                // text.
                handlerHelper.sendMessage(2);
                joinState = 1;
                showAlertMessage(createConsumerResponse.getErrorMessage());
            }
        }
    }

    protected final void showAlertMessage(String message) {

        dismissProgressDialog();
        alertDialog = new AlertDialogHelper(this, this);
        alertDialog.showOkDialog(message, "OK");
    }

    /**
     * Button ids come from AlertDialogHelper. Id 0 dismisses the alert and, after a completed
     * sign-up, may open the next profile form. Id 1 continues after sign-up, or otherwise leaves
     * this screen.
     */
    @Override
    public final void onDialogButtonClicked(int id) {

        switch (id) {
            case 0:
                alertDialog.dismiss();
                if (joinState == 12) {
                    // The profile response's flag decides here, so without a loyalty program id 0
                    // only closes the alert.
                    if (loyaltyProgramPresent) {
                        try {

                            // Same route as the loyalty branch of handleCreateConsumerResponse,
                            // except that fromAboutScreen is carried only through
                            // copyRegistrationExtras.
                            Intent joinRewardsNewActivity = new Intent(MyRewardsJoinScreen.this,
                                    MyRewardsProfileForm3.class);
                            if (getIntent().getBooleanExtra("FromSideBar", false)) {
                                copyRegistrationExtras(joinRewardsNewActivity);
                            }
                            if (RegistrationScreen.currentActivity != null) {
                                RegistrationScreen.currentActivity.finish();
                            }

                            joinRewardsNewActivity
                                    .putExtra("ActivityName", getIntent().getStringExtra("ActivityName"));
                            joinRewardsNewActivity.putExtra("FromSideBar",
                                    getIntent().getBooleanExtra("FromSideBar", false));
                            joinRewardsNewActivity.putExtra("FromSignUpScreen", true);
                            joinRewardsNewActivity.putExtra("fromHomeScreen",
                                    getIntent().getBooleanExtra("fromHomeScreen", false));
                            joinRewardsNewActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(joinRewardsNewActivity);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1:
                // Before sign-up, id 1 backs out of the screen. After sign-up it follows the
                // caller-based routing in navigateAfterJoin.
                if (joinState == 12) {
                    navigateAfterJoin();
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Routes onward after sign-up according to the caller's ActivityName and FromSideBar extras.
     * Side-bar callers get a fresh target screen, mostly relaunched through FakeLauncherActivity,
     * and every side-bar case finishes this screen. Other callers are mostly returned to by
     * finishing this screen.
     */
    private void navigateAfterJoin() {

        try {
            if (RegistrationScreen.currentActivity != null) {
                RegistrationScreen.currentActivity.finish();
            }

            // Side-bar path: whichever target is chosen, the code after the chain finishes this
            // screen.
            if (getIntent().getBooleanExtra("FromSideBar", false)) {

                Intent navigateActivityIntent = new Intent();

                if (StringUtils.equals(getIntent().getStringExtra("ActivityName"),
                        FeedBackFormScreen.class.getName())) {

                    AppState.selectedMenuIndex = -1;

                    navigateActivityIntent.setClassName(getApplicationContext(),
                            FakeLauncherActivity.class.getName());
                    // The target is passed as a Class object, which Intent stores as a
                    // Serializable extra rather than a name.
                    navigateActivityIntent.putExtra("ActivityName", FeedBackFormScreen.class);
                    navigateActivityIntent.putExtra("IsAppFeedbackSaved",
                            getIntent().getStringExtra("IsAppFeedbackSaved"));
                    navigateActivityIntent.putExtra("fromAboutScreen",
                            getIntent().getBooleanExtra("fromAboutScreen", false));

                    startActivity(navigateActivityIntent);

                } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"),
                        MyRewardsProfileForm2.class.getName())) {

                    AppState.selectedMenuIndex = -1;

                    navigateActivityIntent.setClassName(getApplicationContext(),
                            FakeLauncherActivity.class.getName());
                    // The header value is forwarded so the relaunched profile form can show the
                    // same title it had.
                    navigateActivityIntent.putExtra("headerValue", getIntent().getStringExtra("headerValue"));
                    navigateActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    navigateActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    navigateActivityIntent.putExtra("ActivityName", MyRewardsProfileForm2.class);

                    if (RegistrationScreen.currentActivity != null) {
                        RegistrationScreen.currentActivity.finish();
                    }
                    startActivity(navigateActivityIntent);

                } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"),
                        NewRewardActivity.class.getName())) {

                    AppState.selectedMenuIndex = -1;

                    navigateActivityIntent.setClassName(getApplicationContext(),
                            FakeLauncherActivity.class.getName());
                    navigateActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    navigateActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    navigateActivityIntent.putExtra("ActivityName", NewRewardActivity.class);
                    navigateActivityIntent.putExtra("ActivityName", NewRewardActivity.class);

                    if (RegistrationScreen.currentActivity != null) {
                        RegistrationScreen.currentActivity.finish();
                    }
                    startActivity(navigateActivityIntent);

                } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"),
                        TutorialScreen.class.getName())) {

                    // Tutorial callers go straight to the dashboard, the pending-tutorial flag is
                    // cleared, and the stored tutorial activity is finished.
                    navigateActivityIntent.setClassName(getApplicationContext(),
                            MyDashboardScreen.class.getName());
                    navigateActivityIntent.putExtra("isFromTutorialScreen", true);
                    startActivity(navigateActivityIntent);

                    AppState.tutorialPending = false;
                    if (TutorialScreen.activity != null) {
                        TutorialScreen.activity.finish();
                    }

                } else {

                    // Any other side-bar caller is relaunched by the class name given in
                    // ActivityName.
                    navigateActivityIntent.setClassName(getApplicationContext(),
                            getIntent().getStringExtra("ActivityName"));
                    if (RegistrationScreen.currentActivity != null) {
                        RegistrationScreen.currentActivity.finish();
                    }
                    startActivity(navigateActivityIntent);
                }

                navigateActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (RegistrationScreen.currentActivity != null) {
                    RegistrationScreen.currentActivity.finish();
                }
                finish();
            } else {

                if (StringUtils.equals(getIntent().getStringExtra("ActivityName"), FeedBackFormScreen.class.getName())
                        || StringUtils.equals(getIntent().getStringExtra("ActivityName"),
                        FeedBackFormScreen.class.getName())) {

                    // A non-side-bar feedback caller is reopened by name with IsAppFeedbackSaved
                    // 0. returnToAboutScreen records whether the caller came from the about
                    // screen.
                    String activityName = getIntent().getStringExtra("ActivityName");

                    if (RegistrationScreen.currentActivity != null) {
                        RegistrationScreen.currentActivity.finish();
                    }
                    if (getIntent().getBooleanExtra("fromAboutScreen", false)) {
                        AppState.returnToAboutScreen = true;
                    }

                    Intent navigateActivityIntent = new Intent();
                    navigateActivityIntent.setClassName(activeContext, activityName);
                    navigateActivityIntent.putExtra("IsAppFeedbackSaved", 0);
                    navigateActivityIntent.putExtra("fromAboutScreen",
                            getIntent().getBooleanExtra("fromAboutScreen", false));
                    startActivity(navigateActivityIntent);

                } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"),
                        NewRewardActivity.class.getName())) {

                    if (RegistrationScreen.currentActivity != null) {
                        RegistrationScreen.currentActivity.finish();
                    }
                    // Reward callers get a new NewRewardActivity, and this screen closes.
                    Intent rewardsIntent = new Intent(activeContext, NewRewardActivity.class);
                    startActivity(rewardsIntent);
                    finish();
                } else {
                    // Every other caller is returned to simply by finishing. fromDetailScreen also
                    // sets returnToDetailScreen first.
                    if (getIntent().getBooleanExtra("fromDetailScreen", false)) {
                        AppState.returnToDetailScreen = true;
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the extras and flags the loyalty form needs to route back to a side-bar source,
     * matching the first three named cases in navigateAfterJoin. Other sources get nothing extra.
     */
    private void copyRegistrationExtras(Intent joinRewardsNewActivity) {

        if (StringUtils.equals(getIntent().getStringExtra("ActivityName"), FeedBackFormScreen.class.getName())) {
            joinRewardsNewActivity.putExtra("IsAppFeedbackSaved", getIntent().getStringExtra("IsAppFeedbackSaved"));
            joinRewardsNewActivity.putExtra("fromAboutScreen",
                    getIntent().getBooleanExtra("fromAboutScreen", false));
        } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"), MyRewardsProfileForm2.class.getName())) {
            joinRewardsNewActivity.putExtra("headerValue", getIntent().getStringExtra("headerValue"));
            joinRewardsNewActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            joinRewardsNewActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (StringUtils.equals(getIntent().getStringExtra("ActivityName"), NewRewardActivity.class.getName())) {
            joinRewardsNewActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            joinRewardsNewActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    /**
     * The soft keyboard is asked to show only when the field actually took focus.
     */
    private void focusField(EditText field) {
        if (field.requestFocus()) {
            this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Lays out the server-defined form. Field rows appear only when the server lists them, the
     * mailing block is built from group 2 fields, and the terms text and join button are wired
     * last.
     */
    public final void showProfileDetails(ProfileDetailResponse profileDetailResponse) {

        // An error code or message shows that message, and nothing is laid out.
        if (StringUtils.isEmpty(profileDetailResponse.getErrorCode())
                && StringUtils.isEmpty(profileDetailResponse.getErrorMessage())) {

            this.profileDetailResponse = profileDetailResponse;

            if (profileDetails != null) {
                profileDetails.clear();
            }

            profileDetails = profileDetailResponse.getProfileDetailList();
            // Stored for onDialogButtonClicked, which decides from it whether to open the loyalty
            // form.
            loyaltyProgramPresent = profileDetailResponse.isLoyaltyProgramPresent();

            if ((profileDetails != null) && !profileDetails.isEmpty()) {

                for (ProfileDetails profileDetail : profileDetails) {

                    if (profileDetail != null) {

                        // Group 1 holds the fixed account fields, keyed by sort order: 1 email, 2
                        // first name, 3 last name, 4 mobile, 5 birth date, 6 gender, 10 password.
                        // Other sort orders are ignored, and each listed row is shown with the
                        // server's label.
                        if (profileDetail.getGroupId() == 1) {

                            switch (profileDetail.getSortOrder()) {

                                case 1:
                                    findViewById(R.id.emailRow).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.emailText)).setText(profileDetail.getFieldLabel());
                                    break;

                                case 2:
                                    findViewById(R.id.firstNameRow).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.firstNameText)).setText(profileDetail.getFieldLabel());
                                    break;

                                case 3:
                                    findViewById(R.id.lastNameRow).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.lastNameText)).setText(profileDetail.getFieldLabel());
                                    break;

                                case 4:
                                    findViewById(R.id.mobileNoRow).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.mobileText)).setText(profileDetail.getFieldLabel());
                                    break;

                                case 5:
                                    findViewById(R.id.birthdateRow).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.birthdateText)).setText(profileDetail.getFieldLabel());
                                    break;

                                case 6:
                                    findViewById(R.id.genderRow).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.genderText)).setText(profileDetail.getFieldLabel());
                                    break;

                                case 10:
                                    findViewById(R.id.passwordRow).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.passwordText)).setText(profileDetail.getFieldLabel());
                                    break;
                            }
                        } else if (profileDetail.getGroupId() == 2) {

                            // Group 2 fields are collected for populateMailingInfo rather than
                            // shown directly, and the header title of the last one wins.
                            mailingHeaderTitle = profileDetail.getHeaderTitle();
                            if (mailingAddressDetails == null) {
                                mailingAddressDetails = new ArrayList<MailingAddressDetail>();
                            }
                            MailingAddressDetail mailingAddressDetail = new MailingAddressDetail();
                            mailingAddressDetail.setFieldLabel(profileDetail.getFieldLabel());
                            mailingAddressDetail.setFieldValue(profileDetail.getFieldValue());
                            mailingAddressDetail.setSortOrderId(profileDetail.getSortOrder());
                            mailingAddressDetails.add(mailingAddressDetail);
                        }
                    }
                }
                // Runs after the loop so it sees every group 2 field.
                populateMailingInfo();
                TextView termsAndConditions = (TextView) findViewById(R.id.termsAndConditionsTV);
                if (!TextUtils.isEmpty(this.profileDetailResponse.getTermsAndConditionText())) {
                    // The terms text is split at the word these. The part before it, plus these,
                    // stays plain, and the part after the first these becomes the underlined link.
                    // For By joining you accept these Terms, the plain text is By joining you
                    // accept these and the link is " Terms".
                    String[] termsText = this.profileDetailResponse.getTermsAndConditionText().split("these");
                    termsAndConditions.setVisibility(View.VISIBLE);
                    termsAndConditions.setText(termsText[0] + "these");
                    if (termsText.length > 1) {
                        SpannableString spannableTerms = new SpannableString(termsText[1]);
                        spannableTerms.setSpan(new UnderlineSpan(), 0, spannableTerms.length(), 0);
                        findViewById(R.id.joinScreen_terms).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.joinScreen_terms)).setText(spannableTerms);
                    }
                }
                // The join button appears and gets its click handler only when the profile list is
                // non-empty.
                findViewById(R.id.joinButton).setVisibility(View.VISIBLE);
                findViewById(R.id.joinButton).setOnClickListener(this);
            } else {

                // An empty field list shows dataNotAvailableText, and the join button stays
                // unwired.
                showAlertMessage(activeContext.getString(R.string.dataNotAvailableText));
            }
        } else {
            showAlertMessage(profileDetailResponse.getErrorMessage());
        }
    }

    /**
     * Rebuilds the address block from mailingAddressDetails. Sort order 7 labels the street field,
     * 8 the postal code field, and 9 the country spinner, whose entries come from the country
     * array resource. Making mailingInfoLL visible is what turns on the address checks in
     * validateAndSubmit.
     */
    private void populateMailingInfo() {
        if (mailingAddressDetails != null && !mailingAddressDetails.isEmpty()) {
            LinearLayout parentLayout = (LinearLayout) findViewById(R.id.mailingInfoContainer);
            // Cleared first so a repeated call replaces the address block instead of adding a
            // second one.
            parentLayout.removeAllViews();
            TextView titleTV = (TextView) findViewById(R.id.mailTitleTV);
            titleTV.setText(mailingHeaderTitle);
            View view = getLayoutInflater().inflate(R.layout.mailing_address_layout, null);
            TextView streetAddressTemplate = (TextView) view.findViewById(R.id.street_address_template);
            TextView zipCodeTemplate = (TextView) view.findViewById(R.id.zipCodeTemplate);
            TextView countryTemplate = (TextView) view.findViewById(R.id.countryTemplate);
            // The edit text and spinner fields now point into this newly inflated view, replacing
            // any earlier ones.
            streetAddressEditText = (EditText) view.findViewById(R.id.street_address_editText);
            zipCodeEditText = (EditText) view.findViewById(R.id.zipcode_edittext);
            countrySpinner = (Spinner) view.findViewById(R.id.country_spinner);

            for (MailingAddressDetail mailingAddressDetail : mailingAddressDetails) {

                switch (mailingAddressDetail.getSortOrderId()) {

                    case 7:
                        if (!TextUtils.isEmpty(mailingAddressDetail.getFieldLabel())) {
                            streetAddressTemplate.setText(mailingAddressDetail.getFieldLabel());
                        }
                        break;
                    case 8:
                        if (!TextUtils.isEmpty(mailingAddressDetail.getFieldLabel())) {
                            new UiHelper();
                            zipCodeTemplate.setText(UiHelper.padLabelForDensity(activeContext, mailingAddressDetail.getFieldLabel(), countrySpinner, zipCodeEditText, streetAddressEditText));
                        }
                        break;
                    case 9:
                        if (!TextUtils.isEmpty(mailingAddressDetail.getFieldLabel())) {
                            countryTemplate.setText(mailingAddressDetail.getFieldLabel());
                            String[] country = getResources().getStringArray(R.array.country);
                            ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(MyRewardsJoinScreen.this, R.layout.spinner_item, Arrays.asList(country));
                            countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // The spinner gets entries only when sort order 9 has a label. Its
                            // prompt is the server's field value.
                            countrySpinner.setAdapter(countryAdapter);
                            countrySpinner.setPrompt(mailingAddressDetail.getFieldValue());
                        }
                        break;
                }
            }
            parentLayout.addView(view);
            // Visibility of this container is the switch validateAndSubmit reads to decide whether
            // to check the address.
            findViewById(R.id.mailingInfoLL).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders one toggle row per restricted category for the picked birth date, or hides the
     * section when there are none.
     */
    public final void showRestrictedCategories(RestrictedCategoryResponse restrictedCategoryResponse) {

        // An error code or message is shown as an alert, and the previous rows stay as they were.
        if (StringUtils.isEmpty(restrictedCategoryResponse.getErrorCode())
                && StringUtils.isEmpty(restrictedCategoryResponse.getErrorMessage())) {

            this.restrictedCategoryResponse = restrictedCategoryResponse;

            if (restrictedCategories != null) {
                restrictedCategories.clear();
            }

            restrictedCategories = restrictedCategoryResponse.getRestrictedCategoryList();

            if ((restrictedCategories != null) && !restrictedCategories.isEmpty()) {

                String title = restrictedCategoryResponse.getInfoText();
                LinearLayout categoryContainer = (LinearLayout) findViewById(R.id.categoryContainer);
                // Old rows are removed so each response replaces the previous set.
                categoryContainer.removeAllViews();
                TextView titleView = (TextView) findViewById(R.id.title);
                titleView.setText(title);

                if (restrictedCategories != null) {
                    for (RestrictedCategories restrictedCategory : restrictedCategories) {
                        View view = getLayoutInflater().inflate(R.layout.restricted_category_layout, null);
                        TextView textView = (TextView) view.findViewById(R.id.categoryName);
                        // Concatenating with an empty string turns any value, including null, into
                        // text.
                        textView.setText("" + restrictedCategory.getCategoryName());
                        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.categoryOnOffToggleButton);
                        // The tag records the row's position in restrictedCategories, which is the
                        // same order the rows are added in.
                        toggleButton.setTag(categoryIndex);
                        boolean categoryRestricted = restrictedCategory.isCategoryRestricted();
                        // A toggle starts checked when its category is restricted.
                        toggleButton.setChecked(categoryRestricted);
                        categoryIndex++;
                        toggleButton.setOnCheckedChangeListener(new RestrictedCategoryCheckListener(MyRewardsJoinScreen.this));
                        categoryContainer.addView(view);
                    }
                }

                categoryInfoLayout.setVisibility(View.VISIBLE);
                // Reset so the next response numbers its rows from 0 again.
                categoryIndex = 0;
            } else {

                // No categories in the response hides the section.
                categoryInfoLayout.setVisibility(View.GONE);
            }
        } else {
            showAlertMessage(restrictedCategoryResponse.getErrorMessage());
        }
    }

    public final void handlePostalCodeSearch(PostalCodeSearch postalCodeSearch) {
        // A null lookup result is treated as an invalid postal code.
        if (postalCodeSearch == null) {
            showValidationError(R.string.userProfileInvalidPostalCodeForUser);
        } else if ((postalCodeSearch.getContentList() != null) && !postalCodeSearch.getContentList().isEmpty()
                && postalCodeSearch.isSuccess()) {

            // Only a successful, non-empty lookup captures the address and sends the join. These
            // captured values are what submitJoinRequest attaches.
            streetAddress = streetAddressEditText.getText().toString();
            postalCode = zipCodeEditText.getText().toString();
            country = countrySpinner.getSelectedItem().toString();
            submitJoinRequest();
        } else {

            // An empty zip here means only a street was entered, so the empty-fields confirm is
            // shown instead of an invalid-code alert.
            if (zipCodeEditText != null && zipCodeEditText.getText().toString().isEmpty()) {
                this.showEmptyFieldsDialog();
                zipCodeEditText.requestFocus();
            } else {
                // A filled zip that the lookup rejected gets the invalid postal code alert, and
                // focus returns to the zip field.
                showValidationError(R.string.userProfileInvalidPostalCodeForUser);
                zipCodeEditText.requestFocus();
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request queued with this tag, so Volley delivers none of their responses
        // to the destroyed screen.
        AllPointRewardsApplication.getInstance().cancelAll("rewards_join_screen_request");
        super.onDestroy();
    }
}
