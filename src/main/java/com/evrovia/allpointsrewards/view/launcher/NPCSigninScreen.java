/*
 * Signs a user in to the payment service for one place, then hands off to a fuel pump or in-store
 * payment screen. onCreate reads the PlaceDetails extra and, from its first NPC card, writes
 * static payment settings (live flag, auth URL, API user name and password) into PaymentEndpoints
 * and ServiceConfig, then fills in the card name, card image and any stored email. onClick checks
 * the email and PIN, shows a loading dialog and queues an auth-token request. onAuthTokenResponse
 * either registers the card and starts the screen chosen by the paymentLocation extra, or shows an
 * error dialog whose button handler clears the PIN and passes errorCode to
 * NpcUtils.finishOnUnexpectedError.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.InputValidator;
import com.evrovia.allpointsrewards.core.endpoints.PaymentEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.NpcRequestHelper;
import com.evrovia.allpointsrewards.core.utility.NpcUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.LoadingDialogHelper;
import com.evrovia.allpointsrewards.core.utility.widget.CustomEditText;
import com.evrovia.allpointsrewards.model.NPCRequest;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.npc.ActivateStorePumpRequest;
import com.evrovia.allpointsrewards.model.npc.NPCCustomer;
import com.evrovia.allpointsrewards.model.npc.NPCErrorCode;
import com.evrovia.allpointsrewards.model.npc.NPCGetAuthTokenResponse;
import com.evrovia.allpointsrewards.model.npc.NPCStore;
import com.evrovia.allpointsrewards.model.npc.PaymentLocation;
import com.evrovia.allpointsrewards.model.npc.RegisterCard;
import com.evrovia.circlekarizona.R;

public class NPCSigninScreen extends NavDrawerBaseActivity {
    /**
     * Set only after the email and PIN pass validation in onClick; it is sent as the user name by
     * registerCard and forwarded to the next screen.
     */
    private String userEmail;
    private NPCCustomer customer;
    /**
     * registerCard sends this field's value, not the toggle's checked state.
     */
    protected boolean rememberMe;
    /**
     * Set only when the token response reports an error; it picks the dialog message and is passed
     * to finishOnUnexpectedError.
     */
    protected NPCErrorCode errorCode;
    protected ToggleButton rememberMeToggle;
    protected PlaceDetails placeDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and reloadSidebar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Sets the layout; every findViewById call below depends on it having run.
        reloadSidebar();

        placeDetails = getIntent().getExtras().getParcelable("placeDetails");
        // With no placeDetails, no card settings are applied and rememberMeToggle is never
        // assigned.
        if (placeDetails != null) {
            setToolbarTitle(org.apache.commons.lang3.StringUtils.normalizeSpace(placeDetails.getPlaceName()));
            if (placeDetails.getNpcCards() != null && !placeDetails.getNpcCards().isEmpty() && placeDetails.getNpcCards().get(0) != null) {

                // A static flag, so each sign-in screen opened overwrites it for the whole app.
                PaymentEndpoints.paymentReady = placeDetails.getNpcCards().get(0).isNpcLIVE();

                // An empty card value leaves the previously configured URL or credential in place.
                if (!TextUtils.isEmpty(placeDetails.getNpcCards().get(0).getNpcApIUrl()))
                    ServiceConfig.setPaymentAuthUrl(placeDetails.getNpcCards().get(0).getNpcApIUrl());
                if (!TextUtils.isEmpty(placeDetails.getNpcCards().get(0).getNpcCardName())) {
                    TextView cardName = (TextView) findViewById(R.id.cardName);
                    cardName.setText(placeDetails.getNpcCards().get(0).getNpcCardName());
                }

                if (!TextUtils.isEmpty(placeDetails.getNpcCards().get(0).getApiPassword()))
                    ServiceConfig.paymentKey = placeDetails.getNpcCards().get(0).getApiPassword();
                if (!TextUtils.isEmpty(placeDetails.getNpcCards().get(0).getApiUserName()))
                    ServiceConfig.paymentUsername = placeDetails.getNpcCards().get(0).getApiUserName();
            }
            ImageLoader imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
            rememberMeToggle = (ToggleButton) findViewById(R.id.rememberMeSwitch);
            // The listener is given this activity.
            rememberMeToggle.setOnCheckedChangeListener(new SigninRememberCheckedListener(this));
            if (placeDetails.getNpcCards() != null && !placeDetails.getNpcCards().isEmpty() && placeDetails.getNpcCards().get(0) != null
                    && !TextUtils.isEmpty(placeDetails.getNpcCards().get(0).getNpcCardImageUrl())) {
                NetworkImageView cardImageNV = (NetworkImageView) findViewById(R.id.card_imageview1);
                cardImageNV.setImageUrl(placeDetails.getNpcCards().get(0).getNpcCardImageUrl(), imageLoader);
            }
            // A non-empty stored email turns remember-me on and prefills the email field; any
            // other case forces the toggle off.
            if (placeDetails.getNpcCards() != null && !placeDetails.getNpcCards().isEmpty() && placeDetails.getNpcCards().get(0) != null
                    && !TextUtils.isEmpty(placeDetails.getNpcCards().get(0).getEmail())) {
                rememberMeToggle.setChecked(true);
                CustomEditText emailText = (CustomEditText) findViewById(R.id.npc_login_email_edittext);
                emailText.setText(placeDetails.getNpcCards().get(0).getEmail());
            } else {
                rememberMeToggle.setChecked(false);
            }
        }

        // Runs the shared background task under this screen's label.
        AllPointsUtils.executeBackgroundTask("NPCSignin");
    }

    @Override
    protected final void reloadSidebar() {
        super.setContentView(R.layout.npc_signin_screen);
        refreshSidebar();
    }

    /**
     * Handles two buttons by view id: sign-in and the learn-more link.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.npc_signin_button) {
            // Becomes 1 only when both fields are filled and the email is valid.
            int validUser = 0;
            // Cleared first so a failed validation cannot reuse the previous attempt's customer
            // and resend it.
            customer = null;
            String enteredEmailId = ((CustomEditText) findViewById(R.id.npc_login_email_edittext)).getText().toString().trim();
            String enteredPIN = ((CustomEditText) findViewById(R.id.npc_login_password_edittext)).getText().toString().trim();
            // Both values are trimmed, so input made only of spaces counts as missing.
            if (!TextUtils.isEmpty(enteredEmailId) && !TextUtils.isEmpty(enteredPIN)) {
                if (InputValidator.isValidEmail(enteredEmailId)) {
                    customer = new NPCCustomer();
                    customer.setEmail(enteredEmailId);
                    customer.setPin(enteredPIN);
                    // Requires placeDetails with at least one card; the merchant ID comes from the
                    // first card.
                    customer.setMerchantID(placeDetails.getNpcCards().get(0).getMerchantId());
                    validUser = 1;
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.npc_email_invalid_txt), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.npc_email_pin_missing_error_msg_txt), Toast.LENGTH_SHORT).show();
            }
            if (validUser != 0) {
                // Re-reads the field without trimming, so surrounding spaces entered by the user
                // stay in userEmail even though the request used the trimmed email.
                userEmail = ((CustomEditText) findViewById(R.id.npc_login_email_edittext)).getText().toString();
            }
            // The keyboard is hidden whether or not validation passed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(findViewById(R.id.npc_login_email_edittext).getWindowToken(), 0);
            if (customer != null) {
                String loadingMessage = getString(R.string.npc_signin_loading_txt);
                // A failure to show the loading dialog is only printed; the request is still sent.
                try {
                    LoadingDialogHelper loading = LoadingDialogHelper.getInstance(activityContext);
                    if (loading != null) {
                        loading.show(loadingMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The body is the customer serialized to JSON, sent with the auth headers from
                // NpcUtils; success and error are handled by listener objects holding this
                // activity.
                GsonRequest<NPCGetAuthTokenResponse> npcSignInRequest = new GsonRequest<NPCGetAuthTokenResponse>(PaymentEndpoints.getAuthTokenUrl,
                        AllPointsUtils.toJson(customer), NpcUtils.getAuthHeaders(), NPCGetAuthTokenResponse.class,
                        new SigninAuthTokenResponseListener(this), new SigninErrorListener(this));
                // Queued on the application's image queue with a null tag.
                AllPointRewardsApplication.getInstance().addToImageQueue(npcSignInRequest, null);
            }
        } else if (view.getId() == R.id.know_more) {
            try {
                // The link opens only if the first card has a non-empty learn-more URL; otherwise
                // a toast explains it is missing.
                if (placeDetails != null && placeDetails.getNpcCards() != null && !placeDetails.getNpcCards().isEmpty() && placeDetails.getNpcCards().get(0) != null && !TextUtils.isEmpty(placeDetails.getNpcCards().get(0).getLearnMoreUrl())) {
                    Intent aboutIntent = new Intent(NPCSigninScreen.this, InformationScreen.class);
                    aboutIntent.putExtra("ScreenName", "NPC Learn More");
                    aboutIntent.putExtra("headerValue", "Learn more");
                    aboutIntent.putExtra("link", placeDetails.getNpcCards().get(0).getLearnMoreUrl());
                    startActivity(aboutIntent);
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.npc_know_more_link_empty_null_txt), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onAuthTokenResponse(NPCGetAuthTokenResponse resultResponse) {
        // Dismissed first so the loading dialog closes on every path below.
        hideLoading();
        if (resultResponse != null) {
            // Success needs an error object whose number is 0; a missing error object is treated
            // as failure and mapped through number 1.
            if (resultResponse.getNpcError() == null || resultResponse.getNpcError().getErrorNumber() != 0) {
                errorCode = NpcUtils.findErrorCode(resultResponse.getNpcError() != null ? resultResponse.getNpcError().getErrorNumber() : 1);
                NpcUtils.sendLog(resultResponse, "RESPONSE", userEmail);
            } else {

                // Card registration is sent when remember-me is off, or when it is on and
                // StringUtils.equals returns false for the stored and entered emails.
                if (rememberMeToggle.isChecked() && !org.apache.commons.lang3.StringUtils.equals(placeDetails.getNpcCards().get(0).getEmail(),
                        ((CustomEditText) findViewById(R.id.npc_login_email_edittext)).getText().toString())) {
                    registerCard();
                } else if (!rememberMeToggle.isChecked()) {
                    registerCard();
                }

                // The paymentLocation extra must be present; its id picks the next screen.
                PaymentLocation location = getIntent().getExtras().getParcelable("paymentLocation");

                // Ids other than 1 and 2 start nothing, and the return below also skips the error
                // dialog, leaving the user on this screen.
                switch (location.getPaymentLocationId()) {
                    case 1://fuel pump
                        ActivateStorePumpRequest pumpRequest = new ActivateStorePumpRequest();
                        pumpRequest.setAuthToken(resultResponse.getAuthToken());
                        pumpRequest.setMerchantID(placeDetails.getNpcCards().get(0).getMerchantId());
                        NPCStore store = new NPCStore();
                        // The place's store ID string is parsed with Integer.valueOf, so a
                        // non-numeric ID throws NumberFormatException.
                        store.setStoreID(Integer.valueOf(placeDetails.getStoreID()));
                        pumpRequest.setNpcStore(store);

                        Intent pumpIntent = new Intent(activityContext, NPCFuelPumpScreen.class);
                        pumpIntent.putExtra("activateStorePumpRequest", pumpRequest);
                        pumpIntent.putExtra("npcGetAuthTokenResponse", resultResponse);
                        pumpIntent.putExtra("npcPlaceName", placeDetails.getPlaceName());
                        pumpIntent.putExtra("npcCardID", placeDetails.getNpcCards().get(0).getNpcCardId());
                        pumpIntent.putExtra("username", userEmail);
                        startActivity(pumpIntent);
                        // Finishing removes the sign-in screen, so Back from the payment screen
                        // does not return here.
                        finish();
                        break;
                    case 2: //instore
                        Intent barcodeIntent = new Intent(activityContext, InStoreBarcodeActivity.class);
                        barcodeIntent.putExtra("npcGetAuthTokenResponse", resultResponse);
                        barcodeIntent.putExtra("npcAuthToken", resultResponse.getAuthToken());
                        barcodeIntent.putExtra("npcPlaceName", placeDetails.getPlaceName());
                        barcodeIntent.putExtra("npcCardID", placeDetails.getNpcCards().get(0).getNpcCardId());
                        barcodeIntent.putExtra("username", userEmail);
                        startActivity(barcodeIntent);
                        finish();
                        break;
                }
                return;
            }
        }
        // Reached on a null response or a reported error.
        String msg = null;
        if (errorCode != null) {
            // Only these six codes show their own message; any other code, or a null errorCode,
            // falls back to the universal error text.
            switch (errorCode) {
                case INVALID_CUSTOMER_PIN:
                case INVALID_EMAIL_PIN:
                case INVALID_PUMP_ID:
                case SEVERAL_UNSUCCESSFUL_LOGIN:
                case MERCHANT_NOT_SETUP:
                case CUSTOMER_ACCOUNT_NOT_ACTIVE:
                    msg = errorCode.getErrorMsg();
                    break;
            }
        }
        msg = msg == null ? getString(R.string.npc_universal_error_msg) : msg;
        // The activity is passed as the dialog's owner and listener, so the OK button reaches
        // onDialogButtonClicked.
        dialogHelper = new AlertDialogHelper(this, this);
        dialogHelper.showOkDialog(msg, getString(R.string.okDialogBtnText));
    }

    @Override
    public final void onDialogButtonClicked(int id) {
        ((CustomEditText) findViewById(R.id.npc_login_password_edittext)).setText("");
        // errorCode may be null here when the response itself was null.
        NpcUtils.finishOnUnexpectedError(errorCode, this);
    }

    // Registers the card for the signed-in user with the remember-me choice.
    private void registerCard() {
        String url = PlacesEndpoints.registerMyCardUrl;
        String email = userEmail;
        int cardId = placeDetails.getNpcCards().get(0).getNpcCardId();
        // This local shadows the field of the same name and holds its current value.
        boolean rememberMe = this.rememberMe;
        // Starts from the helper's base request, then adds the first card's ID as a string, the
        // signed-in email and the remember-me flag.
        NPCRequest request = NpcRequestHelper.buildNpcRequest();
        request.setCardId(String.valueOf(cardId));
        request.setUserName(email);
        request.setRememberMe(rememberMe);
        String json = AllPointsUtils.toJson(request);
        // Posted to the card registration endpoint with the tag "npc_fueling_screen_request"; the
        // result does not affect the navigation in onAuthTokenResponse.
        GsonRequest<RegisterCard> myCardRequest = new GsonRequest<>(Request.Method.POST, url, json, RegisterCard.class,
                new SigninEmptyResponseListener(this), new SigninEmptyErrorListener(this));
        AllPointRewardsApplication.getInstance().addToRequestQueue(myCardRequest,
                "npc_fueling_screen_request");
    }
}
