/*
 * Runs the screen shown while a fuel transaction is in progress: it polls the transaction status,
 * animates a dots label, shows promotional cards in an auto-scrolling pager, and then saves the
 * transaction and opens the receipt. onCreate builds the status query from the auth-token extra,
 * registers for EventBus events and requests promotional content for the card. That content
 * arrives through onEvent, which builds the pager. onResume schedules the dots and poller
 * runnables on the static handler, and handleTransactionResult decides from each result whether to
 * poll again, save and open the receipt, or show an error dialog. onPause and onBackPressed remove
 * the scheduled runnables.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.PaymentEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.NpcRequestHelper;
import com.evrovia.allpointsrewards.core.utility.NpcUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.core.viewpagerindicator.CirclePageIndicator;
import com.evrovia.allpointsrewards.core.viewpagerindicator.ViewPagerAware;
import com.evrovia.allpointsrewards.model.npc.NPCCardContent;
import com.evrovia.allpointsrewards.model.npc.NPCErrorCode;
import com.evrovia.allpointsrewards.model.npc.NPCFuelTransactionDetail;
import com.evrovia.allpointsrewards.model.npc.NPCGetAuthTokenResponse;
import com.evrovia.allpointsrewards.model.npc.NPCGetTransactionResultRequest;
import com.evrovia.allpointsrewards.model.npc.NPCGetTransactionResultResponse;
import com.evrovia.allpointsrewards.model.npc.NPCPromotionalContentResponse;
import com.evrovia.allpointsrewards.model.npc.SaveTransactionRequest;
import com.evrovia.allpointsrewards.model.npc.SaveTransactionResponse;
import com.evrovia.allpointsrewards.model.npc.TransactionResultQuery;
import com.evrovia.allpointsrewards.model.npc.TransactionStatusType;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen shown while fueling is in progress.
 */
public class NPCFuelingScreen extends BaseActivity implements DialogListener {

    /**
     * Built once in onCreate from the session ID and auth token; each poll can reuse it without
     * rereading the intent.
     */
    NPCGetTransactionResultRequest transactionRequest;
    protected TextView promotionalInfoText;
    /**
     * Filled from the promotional response. The first card's text fills the info label, and more
     * than one card enables the page indicator.
     */
    protected ArrayList<NPCCardContent> cardContents;
    ViewPagerAware pageIndicator;
    protected ProgressBar progressBar;
    private NPCPromotionalContentResponse promotionalContent;
    protected com.android.volley.toolbox.ImageLoader imageLoader;
    private TextView animationTextView;
    private NPCGetAuthTokenResponse authTokenResponse;
    /**
     * Set only in the error branch of handleTransactionResult; onDialogButtonClicked acts only
     * when it is non-null.
     */
    private NPCErrorCode errorCode;
    protected FuelingImagePagerAdapter adapter;
    protected ViewPager viewPager;

    /**
     * Static, so every instance shares it. Each onCreate replaces it, and schedule and
     * removeCallbacks work on whichever handler was created last.
     */
    protected static Handler handler;

    /**
     * Recreated on every onResume, so removeCallbacks always targets the instance scheduled most
     * recently.
     */
    private Runnable transactionPoller;

    private Runnable dotsRunnable;
    protected Runnable slideRunnable;

    View.OnTouchListener touchListener = new NpcFuelingTouchListener(this);

    android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new FuelingPageChangeListener(this);

    /**
     * Needs handler to have been created by onCreate first; before that, this call throws a
     * NullPointerException.
     */
    private static void schedule(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = NPCFuelingScreen.this;
        super.setContentView(R.layout.npc_fueling_screen);

        // Must be created before onResume schedules the dots and the polling runnables.
        handler = new Handler();

        promotionalInfoText = (TextView) findViewById(R.id.promotionalInfo);
        viewPager = (ViewPager) findViewById(R.id.awesomepager);
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
        progressBar = (ProgressBar) findViewById(R.id.productImageScrollProgress);
        de.greenrobot.event.EventBus.getDefault().register(this);
        // getExtras must be non-null here. A missing "npcCardID" reads as 0, so content is
        // requested for card "0".
        String cardId = String.valueOf(this.getIntent().getExtras().getInt("npcCardID"));
        NpcRequestHelper.sendNpcRequest(activityContext, cardId);

        // Must be present in the extras; a null response would fail at the session ID read just
        // below.
        authTokenResponse = (NPCGetAuthTokenResponse) this.getIntent().getExtras()
                .getSerializable("npcGetAuthTokenResponse");

        animationTextView = (TextView) findViewById(R.id.animationTextView);

        transactionRequest = new NPCGetTransactionResultRequest();
        TransactionResultQuery query = new TransactionResultQuery();
        query.setSessionId(authTokenResponse.getSessionID());
        // The token is parsed as a long, so a non-numeric token throws NumberFormatException and
        // the screen fails to start.
        query.setToken(Long.valueOf(authTokenResponse.getAuthToken()));
        transactionRequest.setTransactionResultQuery(query);

        // The empty-string concatenation turns a missing place name into the text "null" rather
        // than throwing.
        setToolbarTitle("" + this.getIntent().getExtras().getString("npcPlaceName") + "");

        showBackNavigation();
        // While true, onResume skips posting the slide runnable; on the first resume the
        // promotional content has usually not arrived yet.
        isActive = true;
        AllPointsUtils.executeBackgroundTask("NPCFuelingInProgress");
    }

    /**
     * Animates the dots on the fueling screen
     */
    protected final void animateDots() {
        // Rescheduled before the text changes, so the animation keeps a 500 ms beat until the
        // dotsRunnable callback is removed.
        schedule(dotsRunnable, 500);

        // Cycles the label through one, two and three dots. Any other text, including the initial
        // layout text, restarts at one dot, so the label reads single, double, triple, single
        // every 1.5 s.
        String dotsString = animationTextView.getText().toString();
        if (org.apache.commons.lang3.StringUtils.equals(dotsString, getResources().getString(R.string.fueling_singledot))) {
            dotsString = getString(R.string.fueling_doubledot);
        } else if (org.apache.commons.lang3.StringUtils.equals(dotsString, getResources().getString(R.string.fueling_doubledot))) {
            dotsString = getString(R.string.fueling_tripledot);
        } else {
            dotsString = getString(R.string.fueling_singledot);
        }
        animationTextView.setText(dotsString);
    }

    /* Called when the response is received from the server */
    public void onEvent(NPCPromotionalContentResponse response) {
        // A null response skips all setup but still hides the progress bar at the end.
        if (response != null) {
            this.promotionalContent = response;
            this.cardContents = this.promotionalContent.getCardContents();
            // Guards an empty list or a null first element; in either case the label is cleared.
            if (cardContents != null && !cardContents.isEmpty() && cardContents.get(0) != null) {
                promotionalInfoText.setText("" + this.cardContents.get(0).getText() + "");
            } else {
                promotionalInfoText.setText("");
            }

            if (!TextUtils.isEmpty(response.getErrorMessage()) &&
                    response.getErrorMessage().equalsIgnoreCase("NULL")) {
                hideProgress();
                return;
            }

            // Any non-blank error code or message stops before the pager is built, so no cards or
            // auto-scroll appear.
            if (!org.apache.commons.lang3.StringUtils.isBlank(response.getErrorCode()) ||
                    !org.apache.commons.lang3.StringUtils.isBlank(response.getErrorMessage())) {
                hideProgress();
                return;
            }
            adapter = new FuelingImagePagerAdapter(NPCFuelingScreen.this);

            viewPager = (ViewPager) findViewById(R.id.awesomepager);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setOnTouchListener(touchListener);

            /* slideRunnable runs the Ad auto scroll */
            slideRunnable = new FuelingAutoScrollRunnable(this);

            // The indicator is attached only when there is more than one card, e.g. three cards
            // show three dots and a single card shows none.
            if (cardContents != null && cardContents.size() > 1) {
                pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                pageIndicator.setViewPager(viewPager);
            }
            // The first automatic slide runs 5 s after the content arrives.
            handler.postDelayed(slideRunnable, 5000);
            hideProgress();
        }

        hideProgress();
    }

    public void onEvent(Throwable th) {
        // Failures posted as events are only logged; the screen keeps polling and the progress
        // state is left unchanged.
        if (th != null) {
            th.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs the session ID as a request entry under the username from the extras each time the
        // screen resumes.
        JSONObject pumpObject = new JSONObject();

        try {
            pumpObject.put("SessionID",
                    "" + this.authTokenResponse.getSessionID() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String username = this.getIntent().getExtras().getString("username");
        NpcUtils.sendLog(pumpObject, "REQUEST", username);
        transactionPoller = new FuelingTransactionRequestRunnable(this);
        dotsRunnable = new FuelingRefreshRunnable(this);
        // Dots start after 500 ms and the first status poll after 1 s, so the animation is visible
        // before any result can arrive.
        schedule(dotsRunnable, 500); //Runs after .5 S
        schedule(transactionPoller, 1000); //Runs after 1 S
        // isActive is false only after onPause, so on a return to the screen the slides resume at
        // once instead of waiting 5 s.
        if (!isActive) {
            handler.post(slideRunnable);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pump_screen_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int id, Menu menu) {
        super.onMenuOpened(id, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The exit item finishes the activity but still passes the item on to the superclass.
            case R.id.action_exit:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /* Hides the progress indicator while the content is fetching from server */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Events that arrive while the activity is paused
        // still reach onEvent until it is destroyed.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles the transaction result
     *
     * @param getTransactionResultResponse
     */
    protected final void handleTransactionResult(NPCGetTransactionResultResponse
                                                         getTransactionResultResponse) {

        // Success needs both an error object and error number 0; a response without an error
        // object goes to the error branch.
        if (getTransactionResultResponse != null && getTransactionResultResponse.getNpcError()
                != null && getTransactionResultResponse.getNpcError().getErrorNumber() == 0) {
            if (getTransactionResultResponse.getNpcTransactionResult() != null) {
                // The numeric status is used as an index into the enum's declared order, so a
                // value outside that range throws ArrayIndexOutOfBoundsException.
                TransactionStatusType transactionStatusType = TransactionStatusType
                        .values()[getTransactionResultResponse.getNpcTransactionResult()
                        .getTransactionStatusType()];
                switch (transactionStatusType) {
                    case InProgress:
                        // Each InProgress result schedules the poller again 1 s later, so polling
                        // continues only while results keep reporting InProgress.
                        startPolling();
                        break;
                    case FuelTransactionComplete:
                        saveTransaction(getTransactionResultResponse);
                        // When the payment flag is not set, the receipt is delayed 15 s. That
                        // delayed runnable is not one of those removeCallbacks clears, which is
                        // why openReceipt checks isFinishing.
                        if (!PaymentEndpoints.paymentReady) {
                            handler.postDelayed(new FuelingResponseRunnable(this,
                                    getTransactionResultResponse), 15000);
                        } else {
                            openReceipt(getTransactionResultResponse);
                        }
                        break;
                    // The transaction is saved but no receipt is opened and no further poll is
                    // scheduled, so the screen stays as it is.
                    case TransactionNotFound:
                        saveTransaction(getTransactionResultResponse);

                        break;
                    default:
                        break;
                }
            }
        } else {
            // A null response does nothing at all: nothing is saved and no dialog appears.
            if (getTransactionResultResponse != null) {
                if (getTransactionResultResponse.getNpcTransactionResult() != null) {
                    saveTransaction(getTransactionResultResponse);
                }
                int errorNumber;
                String message;
                if (getTransactionResultResponse.getNpcError() != null) {
                    errorNumber = getTransactionResultResponse.getNpcError().getErrorNumber();
                } else {
                    // A missing error object is treated as error number 1 when looking up the
                    // error code.
                    errorNumber = 1;
                }
                errorCode = NpcUtils.findErrorCode(errorNumber);
                // Only these six codes show their own message; every other code falls back to the
                // universal error text below.
                switch (errorCode) {
                    case INVALID_CUSTOMER_PIN:
                    case INVALID_EMAIL_PIN:
                    case INVALID_PUMP_ID:
                    case SEVERAL_UNSUCCESSFUL_LOGIN:
                    case MERCHANT_NOT_SETUP:
                    case CUSTOMER_ACCOUNT_NOT_ACTIVE:
                        message = errorCode.getErrorMsg();
                        break;
                    default:
                        message = null;
                        break;
                }
                message = message == null ?
                        this.getString(R.string.npc_universal_error_msg) : message;
                // This activity is the dialog listener, so dismissing the alert reaches
                // onDialogButtonClicked.
                AlertDialogHelper h = new AlertDialogHelper(this, this);
                h.showOkDialog(message, getString(R.string.okDialogBtnText));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runnables are removed first so that no poll or slide fires after the activity starts
        // finishing.
        removeCallbacks();
        super.onBackPressed();
        this.finish();
    }

    /**
     * Save Responses from transaction result call
     *
     * @param getTransactionResultResponse
     */
    private void saveTransaction(NPCGetTransactionResultResponse
                                         getTransactionResultResponse) {
        // Callers check getNpcTransactionResult for null before calling this method. A missing
        // fuel detail skips the save silently.
        NPCFuelTransactionDetail npcFuelTransactionDetail = getTransactionResultResponse
                .getNpcTransactionResult().getNpcFuelTransactionDetail();
        if (npcFuelTransactionDetail != null) {
            SaveTransactionRequest saveTransactionRequest = new SaveTransactionRequest();
            // Coordinates are optional; without a current location the request is sent without
            // latitude and longitude.
            Location location = LocationUtils.getCurrentLocation();
            if (location != null) {
                saveTransactionRequest.setLatitude(String.valueOf(location.getLatitude()));
                saveTransactionRequest.setLongitude(String.valueOf(location.getLongitude()));
            }
            saveTransactionRequest.setDeviceId(AllPointRewardsApplication.deviceId);
            saveTransactionRequest.setLoginId(AllPointRewardsApplication.loginUserKey);
            // Double.valueOf throws if the amount is not numeric. A null amount is left unset.
            if (npcFuelTransactionDetail.getAmount() != null) {
                saveTransactionRequest.setAmount(Double.valueOf(npcFuelTransactionDetail.getAmount()));
            }
            // The card ID and username come from the same extras used in onCreate and onResume.
            saveTransactionRequest.setCardId(this.getIntent().getExtras().getInt("npcCardID"));
            saveTransactionRequest.setUsername(this.getIntent().getExtras().getString("username"));
            saveTransactionRequest.setCardTransactionDate(npcFuelTransactionDetail
                    .getTransactionDate());
            saveTransactionRequest.setFuelPrice(npcFuelTransactionDetail.getFuelPrice());
            saveTransactionRequest.setFuelType(npcFuelTransactionDetail.getFuelType());
            saveTransactionRequest.setPumpID(npcFuelTransactionDetail.getPumpID());
            saveTransactionRequest.setStoreId(npcFuelTransactionDetail.getStoreID());
            saveTransactionRequest.setSalesItems(npcFuelTransactionDetail.getSalesItems());
            // Posts the request as JSON to the save-transaction URL; both listeners are built
            // around this activity.
            GsonRequest<SaveTransactionResponse> gsonRequest = new GsonRequest<SaveTransactionResponse>(
                    Request.Method.POST,
                    PaymentEndpoints.saveTransactionUrl,
                    AllPointsUtils.toJson(saveTransactionRequest),
                    SaveTransactionResponse.class,
                    new FuelingEmptyResponseListener(this),
                    new NpcFuelingErrorListener(this)
            );
            AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest);
        }
    }

    /**
     * open the receipt page when its finished.
     *
     * @param getTransactionResultResponse
     */
    protected final void openReceipt(NPCGetTransactionResultResponse
                                             getTransactionResultResponse) {
        // Stops a second receipt launch, for example when the 15 s delayed runnable fires after
        // the activity has finished.
        if (isFinishing()) {
            return;
        }
        Intent success_receipt = new Intent(this, NPCTransactionReceiptScreen.class);
        // promotionalContent is null if the content event never arrived or was null, so the
        // receipt screen may receive no content.
        success_receipt.putExtra("PromotionalContent", promotionalContent);
        success_receipt.putExtra("transactionResultResponse", getTransactionResultResponse);
        success_receipt.putExtra("PlaceName", this.getIntent().getExtras().getString
                ("npcPlaceName"));
        this.startActivity(success_receipt);
        // The activity finishes after the receipt starts, so Back from the receipt does not return
        // to this screen.
        this.finish();
    }

    protected final void startPolling() {
        schedule(transactionPoller, 1000); //Runs after 1 S
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops polling, dots and slides. onResume creates new poller and dots runnables
        // and schedules them again.
        removeCallbacks();
        isActive = false;
    }

    private void removeCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(transactionPoller);
            handler.removeCallbacks(dotsRunnable);
            handler.removeCallbacks(slideRunnable);
        }
    }

    @Override
    public final void onDialogButtonClicked(int code) {
        // A dialog shown without an error code leaves the screen open; with a code, NpcUtils
        // decides how to finish.
        if (errorCode != null) {
            NpcUtils.finishOnUnexpectedError(errorCode, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels queued requests with this tag when the screen is no longer visible; requests
        // with other tags, such as the save request, are not covered by this call.
        AllPointRewardsApplication.getInstance().cancelAll("npc_fueling_screen_request");
    }

}
