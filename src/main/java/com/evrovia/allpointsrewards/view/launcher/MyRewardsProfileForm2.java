/*
 * Screen for editing a user's alert preferences (SMS, e-mail, notification, special offers) and,
 * for special offers, a mailing address. onCreateOptionsMenu binds the views and, when online,
 * starts a country-list request and a consumer-detail request whose responses go to listener
 * objects built with this activity. The update menu action validates the form; with special offers
 * on it first runs a postal-code search, and onPostalCodeSearched then calls updateProfile, which
 * posts the edited consumerDetail. onProfileUpdated and onDialogButtonClicked use
 * pendingRequestCode to decide where the OK button leads.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.location.LocationService;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.AddressContent;
import com.evrovia.allpointsrewards.model.ConsumerDetailResponse;
import com.evrovia.allpointsrewards.model.ConsumerResponse;
import com.evrovia.allpointsrewards.model.CountryDetails;
import com.evrovia.allpointsrewards.model.CountryList;
import com.evrovia.allpointsrewards.model.PostalCodeSearch;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class MyRewardsProfileForm2 extends NavDrawerBaseActivity {

    /**
     * Set to this in onCreateOptionsMenu and passed as the owner of every dialog built by
     * showDialog.
     */
    protected MyRewardsProfileForm2 activity;
    /**
     * Place and state from the first postal-code search result; written into consumerDetail as
     * city and state.
     */
    protected String placeName;
    protected String stateName;
    /**
     * Its message is the dialog text when the update result is anything other than "true".
     */
    protected ConsumerResponse consumerResponse;
    /**
     * Stays null until the consumer detail arrives; updateProfile and the non-special-offers
     * update path both check it before sending.
     */
    protected ConsumerDetailResponse consumerDetail;
    /**
     * Searched by country name in the update action to find the abbreviation the postal-code
     * search needs.
     */
    protected CountryList countryList;
    Context context;

    MenuItem updateMenuItem;
    Spinner countrySpinner;
    ToggleButton emailToggle;
    ToggleButton smsToggle;
    ToggleButton specialOffersToggle;
    ToggleButton notificationToggle;
    EditText addressEditText;
    EditText zipEditText;
    ArrayAdapter<String> countryAdapter;
    private RelativeLayout progressLayout;
    private ScrollView scrollView;
    /**
     * Saved in onSaveInstanceState and restored in onCreate; when true, onResume skips reloading.
     */
    protected boolean dataObtained;
    private HandlerHelper connectionHelper;
    /**
     * True while this screen's own dialog is up, so onDialogButtonClicked handles the click itself
     * even when the drawer is open.
     */
    protected boolean dialogShown;
    /**
     * Set once onCreateOptionsMenu has run and started the loads, so onResume does not load a
     * second time.
     */
    private boolean menuCreated;
    /**
     * Both are set together in the update action just before the postal-code search; updateProfile
     * later writes postalCode into consumerDetail.
     */
    private String countryAbbr;
    private String postalCode;

    /**
     * Posts the request from ConsumerRequestFactory to the detail endpoint under the screen tag,
     * so onDestroy can cancel it. With no network nothing is sent, so callers check the network
     * and show progress first.
     */
    private void fetchConsumerDetail() {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            GsonRequest<ConsumerDetailResponse> postManager = new GsonRequest<ConsumerDetailResponse>(
                    Request.Method.POST,
                    ConsumerEndpoints.CONSUMER_DETAIL_URL,
                    AllPointsUtils.toJson(ConsumerRequestFactory.buildConsumerRequest()),
                    ConsumerDetailResponse.class,
                    new ProfileForm2ConsumerDetailListener(this),
                    new ProfileForm2DetailErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(postManager, "rewards_profile_form2_request");
        }
    }

    private void updateProfile() {
        // flag mirrors the SMS toggle, while e-mail and notification become the strings "true" or
        // "false" that the checks below compare.
        boolean flag;
        if (smsToggle.isChecked()) {
            flag = true;
        } else {
            flag = false;
        }
        String email = "";
        if (emailToggle.isChecked()) {
            email = "true";
        } else {
            email = "false";
        }

        String notification = "";
        if (notificationToggle.isChecked()) {
            notification = "true";
        } else {
            notification = "false";
        }

        String specialOffers = specialOffersToggle.isChecked() ? "true" : "false";

        // Comma-separated alert types: 1 SMS, 2 e-mail, 3 notification, 4 special offers
        String alertTypes = "";

        if (flag) {
            alertTypes = (new StringBuilder()).append(alertTypes).append("1").toString();
        }
        // Types are appended in the fixed order SMS, e-mail, notification, special offers, and
        // StringUtils.isNotEmpty on the text built so far decides whether a comma goes first.
        if (StringUtils.equals(email, "true")) {
            if (StringUtils.isNotEmpty(alertTypes))
                alertTypes = (new StringBuilder()).append(alertTypes).append(",2").toString();
            else
                alertTypes = (new StringBuilder()).append(alertTypes).append("2").toString();
        }
        if (StringUtils.equals(notification, "true")) {
            if (StringUtils.isNotEmpty(alertTypes))
                alertTypes = (new StringBuilder()).append(alertTypes).append(",3").toString();
            else
                alertTypes = (new StringBuilder()).append(alertTypes).append("3").toString();
        }
        if (StringUtils.equals(specialOffers, "true")) {
            if (StringUtils.isNotEmpty(alertTypes))
                alertTypes = (new StringBuilder()).append(alertTypes).append(",4").toString();
            else
                alertTypes = (new StringBuilder()).append(alertTypes).append("4").toString();
        }

        // Checked only after the alert list is built. With no detail loaded, the form comes back
        // and nothing is sent.
        if (consumerDetail == null) {
            hideProgress();
            return;
        }
        // Example: SMS off, e-mail on, notification off, special offers on gives "2,4"; all four
        // on gives "1,2,3,4"; none gives "".
        consumerDetail.setAlertType(alertTypes);
        // Special offers by post go to the address that the postal-code search accepted.
        if (specialOffersToggle.isChecked()) {
            consumerDetail.setAddressLine1(addressEditText.getText().toString());
            consumerDetail.setPostalCode(postalCode);
            consumerDetail.setCountry(countrySpinner.getSelectedItem().toString());
            consumerDetail.setCity(placeName);
            consumerDetail.setState(stateName);
        }
        // Drops the last character of the loyalty RF id before sending: "ABC1" becomes "ABC". A
        // null or empty id is sent as null.
        consumerDetail
                .setLoyaltyRFId((consumerDetail.getLoyaltyRFId() != null && !consumerDetail
                        .getLoyaltyRFId().isEmpty()) ? consumerDetail
                        .getLoyaltyRFId().substring(
                        0,
                        consumerDetail.getLoyaltyRFId().length() - 1)
                        : null);
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            GsonRequest<ConsumerResponse> postManager = new GsonRequest<ConsumerResponse>(
                    Request.Method.POST,
                    ConsumerEndpoints.UPDATE_CONSUMER_URL,
                    AllPointsUtils.toJson(consumerDetail),
                    ConsumerResponse.class,
                    new ProfileForm2ConsumerListener(this),
                    new ProfileForm2ConsumerErrorListener(this));
            // Tagged so onDestroy can cancel it along with the detail request.
            AllPointRewardsApplication.getInstance().addToRequestQueue(postManager, "rewards_profile_form2_request");
        }
    }

    /**
     * A new helper is built on each call and kept in dialogHelper so onDialogButtonClicked can
     * dismiss it.
     */
    public final void showDialog(String message, String buttonText) {
        dialogHelper = new AlertDialogHelper(activity, this);
        dialogHelper.showOkDialog(message, buttonText);
    }

    /**
     * A null result is ignored. "true" in any letter case sets pendingRequestCode to 12, so OK
     * goes to the dashboard; any other value shows the server message. In both cases the location
     * service is brought in line with the notification toggle.
     */
    protected final void onProfileUpdated(String success) {
        if (success != null) {
            dialogShown = true;
            if (success.equalsIgnoreCase("true")) {
                pendingRequestCode = 12;
                showDialog(
                        context.getString(R.string.notificationProfileUpdate),
                        "OK");
            } else {
                showDialog(consumerResponse.getMessage(), "OK");
            }
            syncLocationService();
        }
    }

    /**
     * Acts only when push notifications are on app-wide. Then it starts LocationService if
     * notifications are checked and it is not running, and stops it if they are unchecked and it
     * is running. notificationToggle must already be bound by onCreateOptionsMenu.
     */
    private void syncLocationService() {
        if (AllPointRewardsApplication.pushNotificationsOn) {
            if (!notificationToggle.isChecked()) {
                if (isLocationServiceRunning()) {
                    stopService(new Intent(this, LocationService.class));
                }
            } else if (!isLocationServiceRunning()) {
                startService(new Intent(this, LocationService.class));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        reloadSidebar();
        connectionHelper = new HandlerHelper(this);
        connectionHelper.initHandler();
        // The bundle is null on a first launch, so dataObtained stays false and the data loads.
        if (bundle != null) {
            dataObtained = bundle.getBoolean("ProfileForm2DataObtained", false);
        }
        AllPointsUtils.executeBackgroundTask("Profile");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.profileform2_menu, paramMenu);

        updateMenuItem = paramMenu.findItem(R.id.action_update);

        menuCreated = true;
        activity = this;
        connectivityListener = connectionHelper;
        setToolbarTitle(getIntent().getStringExtra("headerValue"));
        countrySpinner = (Spinner) findViewById(R.id.alert_pref_country_Spinner);
        emailToggle = (ToggleButton) findViewById(R.id.profile_Email_CheckBox);
        notificationToggle = (ToggleButton) findViewById(R.id.profile_Notification_CheckBox);
        addressEditText = (EditText) findViewById(R.id.alert_pref_address_EditText);
        zipEditText = (EditText) findViewById(R.id.alert_pref_zip_EditText);
        smsToggle = (ToggleButton) findViewById(R.id.profile_Sms_CheckBox);
        specialOffersToggle = (ToggleButton) findViewById(R.id.profile_special_offers_CheckBox);
        // Unchecked before its listener is attached, so this first setChecked does not trigger the
        // address-toggle listener.
        specialOffersToggle.setChecked(false);
        // Country names come from a string array resource. The update action treats the entry
        // "Select a country....." as no choice.
        String as[] = getResources().getStringArray(R.array.country);
        countryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, Arrays.asList(as));
        countryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);

        specialOffersToggle.setOnCheckedChangeListener(new ProfileForm2AddressToggleListener(
                this));

        // The country and detail requests start together and may answer in either order. The
        // progress view covers the form meanwhile.
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            showProgress();
            loadCountries();
            fetchConsumerDetail();
        }
        return true;
    }

    @Override
    public boolean onMenuOpened(int i, Menu menu) {
        super.onMenuOpened(i, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default:
                break;

            case R.id.action_update: {
                // Progress is shown first, and every failing branch below calls hideProgress to
                // bring the form back.
                showProgress();
                if (specialOffersToggle.isChecked()) {
                    // flag is true when the zip is empty, the address is empty, or the country is
                    // still the placeholder. For example, zip "85001" with an empty address leads
                    // to the fields-empty message.
                    boolean flag;
                    if (!StringUtils.isEmpty(zipEditText.getText().toString())
                            && !StringUtils.isEmpty(addressEditText.getText()
                            .toString())
                            && !countrySpinner.getSelectedItem().toString()
                            .equalsIgnoreCase("Select a country.....")) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                    // A non-blank address with characters ValidationPatterns rejects is refused
                    // before the empty-field check. pendingRequestCode -1 makes the OK click only
                    // dismiss the dialog.
                    if (StringUtils.isNotBlank(addressEditText.getText().toString())
                            && !ValidationPatterns.isAllowedText(addressEditText
                            .getText().toString())) {
                        hideProgress();
                        pendingRequestCode = -1;
                        showErrorMessage(getString(R.string.specialCharacterAddressMsg));
                    } else if (!flag) {
                        if (AllPointsUtils.hasConnectedNetwork(context)) {
                            // The spinner text is matched exactly against the loaded country names
                            // to find the abbreviation.
                            String s = countrySpinner.getSelectedItem()
                                    .toString();
                            ArrayList<CountryDetails> arraylist = null;
                            if (countryList != null) {
                                arraylist = countryList.getCountryList();
                            }
                            // If the country list has not loaded or is empty, the form comes back
                            // with no message.
                            if (arraylist != null && !arraylist.isEmpty()) {
                                boolean countryFound = false;
                                for (Iterator<CountryDetails> iterator = arraylist
                                        .iterator(); iterator.hasNext(); ) {
                                    CountryDetails countryDetails = iterator
                                            .next();
                                    if (!StringUtils.equals(s,
                                            countryDetails.getCountryName())) {
                                        continue;
                                    }
                                    countryFound = true;
                                    // The zip is read here, at match time, so postalCode holds
                                    // exactly what was searched.
                                    countryAbbr = countryDetails
                                            .getCountryAbbr();
                                    postalCode = zipEditText.getText()
                                            .toString();
                                    if (AllPointsUtils.hasConnectedNetwork(this)) {
                                        GsonRequest<PostalCodeSearch> postManager = new GsonRequest<PostalCodeSearch>(
                                                Request.Method.GET,
                                                AllPointsUtils.buildPostalCodeSearchUrl(
                                                        postalCode,
                                                        countryAbbr),
                                                null,
                                                PostalCodeSearch.class,
                                                new ProfileForm2PostalSearchListener(
                                                        this),
                                                new ProfileForm2PostalSearchErrorListener(
                                                        this));
                                        // Added without the screen tag, so onDestroy does not cancel
                                        // it.
                                        AllPointRewardsApplication.getInstance().addToRequestQueue(postManager);
                                    }
                                }
                                // No country name matched, so no search was sent and the form is
                                // shown again.
                                if (!countryFound) {
                                    hideProgress();
                                }

                            } else {
                                hideProgress();
                            }
                        } else {
                            hideProgress();
                            // No network: message 200 goes to the connection handler built in
                            // onCreate.
                            connectionHelper.sendMessage(200);
                        }
                    } else {
                        hideProgress();
                        showErrorMessage(getString(R.string.fieldsEmptyMsg));
                    }
                } else if (AllPointsUtils.hasConnectedNetwork(context)
                        && consumerDetail != null) {
                    updateProfile();
                } else {
                    hideProgress();
                    connectionHelper.sendMessage(200);
                }
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected final void reloadSidebar() {
        super.setContentView(R.layout.alert_preference);
        progressLayout = (RelativeLayout) findViewById(R.id.notificationPrefsProgressLayout);
        scrollView = (ScrollView) findViewById(R.id.notificationPrefsScrollView);
        refreshSidebar();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("ProfileForm2DataObtained", dataObtained);
    }

    @Override
    public void onResume() {
        super.onResume();
        connectivityListener = connectionHelper;
        context = this;
        if (!menuCreated && !dataObtained && AllPointsUtils.hasConnectedNetwork(context)) {
            showProgress();
            loadCountries();
            fetchConsumerDetail();
        }
    }

    @Override
    public void onPause() {
        syncLocationService();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            super.onBackPressed();
        } else {
            Intent i = new Intent(this, MyDashboardScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public final void onDialogButtonClicked(int i) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT) && !dialogShown) {
            super.onDialogButtonClicked(i);
            return;
        }
        dialogHelper.dismiss();
        dialogShown = false;
        switch (i) {
            case 0:
                if (pendingRequestCode == 12) {
                    Intent dashboardIntent = new Intent(this, MyDashboardScreen.class);
                    dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(dashboardIntent);
                    return;
                }
                if (pendingRequestCode != 1)
                    return;
                // fall through

            case 1:
                onBackPressed();
                break;
            default:
                return;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Only requests added with this tag are cancelled. The country and postal searches keep
        // running after the screen is destroyed.
        AllPointRewardsApplication.getInstance().cancelAll("rewards_profile_form2_request");
        super.onDestroy();
    }

    /**
     * Hides the whole form while a request runs. hideProgress below restores it.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    protected final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the dialog as this screen's own before showing it, so onDialogButtonClicked does not
     * pass the click to the drawer.
     */
    protected final void showErrorMessage(String s) {
        dialogShown = true;
        showDialog(s, getString(R.string.okDialogBtnText));
    }

    /**
     * The URL is the host from a string resource plus a fixed path. It is queued without the
     * screen tag.
     */
    private void loadCountries() {
        if (AllPointsUtils.hasConnectedNetwork(this)) {
            GsonRequest<CountryList> postManager = new GsonRequest<CountryList>(
                    Request.Method.GET,
                    getString(R.string.country_list_host_uri) + "portal/geo/getcountries",
                    null,
                    CountryList.class,
                    new ProfileForm2CountryListListener(this),
                    new ProfileForm2CountryErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(postManager);
        }
    }

    /**
     * Accepts the result only when it is non-null, succeeded and has at least one entry. The first
     * entry's place and state are then used and the update is sent. Otherwise code 10 is set and
     * an invalid-postal-code dialog is shown, so OK only dismisses it.
     */
    public final void onPostalCodeSearched(PostalCodeSearch postalCodeSearch) {
        if (postalCodeSearch != null && postalCodeSearch.getContentList() != null && !postalCodeSearch.getContentList().isEmpty() && postalCodeSearch.isSuccess()) {
            placeName = ((AddressContent) postalCodeSearch.getContentList().get(0)).getPlaceName();
            stateName = ((AddressContent) postalCodeSearch.getContentList().get(0)).getStateName();
            updateProfile();
        } else {
            hideProgress();
            dialogShown = true;
            pendingRequestCode = 10;
            showDialog(getString(R.string.userProfileInvalidPostalCodeForUser),
                    getString(R.string.okDialogBtnText));
        }
    }
}
