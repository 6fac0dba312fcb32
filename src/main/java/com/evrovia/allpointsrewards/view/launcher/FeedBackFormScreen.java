/*
 * Loads a feedback questionnaire from the server for a deal, place or reward, or for the app
 * itself, and shows it as a subject spinner, a three-button mood choice, a reply checkbox and a
 * comment box, then posts the answers back. onCreate reads the mode and the saved flags from the
 * intent, wires the views, reads cached default messages and queues the screen-data request.
 * populateFeedbackForm draws the stored screenResponse into the views. At submit, each question is
 * matched by comparing its text with the label shown for it. Results and errors go through
 * showMessageDialog, and the action it stores decides in onDialogButtonClicked whether the screen
 * finishes or the submit item is enabled again.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppActions;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.sidebar.SidebarController;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.FeedBackFormEntity;
import com.evrovia.allpointsrewards.model.FeedBackFormResponse;
import com.evrovia.allpointsrewards.model.FeedBackQuestionOptions;
import com.evrovia.allpointsrewards.model.FeedBackQuestions;
import com.evrovia.allpointsrewards.model.FeedBackScreenResponse;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * Allows the user to submit feedback.
 */
public class FeedBackFormScreen extends BaseActivity
        implements View.OnClickListener, CheckBox.OnCheckedChangeListener, DialogListener {

    /**
     * Static, and set again in both onCreate and onResume to the current instance; it is used for
     * the network checks and the cache reads.
     */
    protected static Context currentContext;
    RadioButton smileRadioButton;
    RadioButton sadRadioButton;
    RadioButton happyRadioButton;
    /**
     * Built with this activity and attached to the comment box in onCreate.
     */
    View.OnTouchListener commentTouchListener = new FeedbackTouchListener(this);
    private EditText commentEditText;
    private TextView subjectTextView;
    private TextView likeQuestionTextView;
    private CheckBox replyCheckBox;
    private Spinner subjectSpinner;
    /**
     * Read from the "entityId" extra, falling back to "0" when it is absent; it is sent in both
     * request bodies.
     */
    private String entityId;
    /**
     * Set from screenMode in onCreate to "Deal", "Place", "Reward" or "App".
     */
    private String entityType;
    private HandlerHelper retryHelper;
    /**
     * Rebuilt from scratch on each submit that passes validation.
     */
    private ArrayList<FeedBackFormEntity> feedbackEntries;
    private ArrayList<DefaultMessages> defaultMessages;
    /**
     * Becomes "Yes" or "No" only when the checkbox fires a change event; it stays null if the box
     * never changes state.
     */
    private String replyChoice;
    /**
     * Tag text of the checked mood button, or null when the clicked button ended unchecked.
     */
    private String moodChoice;
    private AlertDialogHelper messageDialog;
    private String submittedMessage;
    /**
     * Set true only for a response without an error code; it is kept across recreation so that
     * onResume does not fetch again.
     */
    private boolean feedbackDataObtained;
    private RelativeLayout progressLayout;
    private ScrollView scrollView;
    private MenuItem submitMenuItem;
    private boolean dialogShown;
    /**
     * Read by populateFeedbackForm to draw the form and by the submit handler to build the
     * answers.
     */
    protected FeedBackScreenResponse screenResponse;
    /**
     * screenMode: 0 deal, 1 place, 2 reward, any other value app. dialogAction holds the action of
     * the last dialog shown.
     */
    protected int screenMode, dialogAction;

    /**
     * Does nothing when offline; the progress layout that callers show first then stays visible.
     */
    private void loadFeedbackScreenData() {
        if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
            // The JSON body carries entityType and entityId, so both must be set before this runs.
            GsonRequest<FeedBackScreenResponse> feedbackDataApiRequest = new GsonRequest<>
                    (Request.Method.POST, ComponentsEndpoints.feedBackScreenUrl,
                            (AllPointsUtils.toJson(AllPointsUtils.createFeedbackRequest(currentContext, entityType, entityId))),
                            FeedBackScreenResponse.class, new FeedbackDataSuccessListener(this),
                            new FeedbackDataErrorListener(this));
            // The tag lets onStop cancel this request with cancelAll.
            AllPointRewardsApplication.getInstance().addToRequestQueue(feedbackDataApiRequest, "feedback_screen_data_request");
        }
    }

    /**
     * Updates the Feedback Forms with provided details
     */
    protected final void populateFeedbackForm() {
        // A null response shows the data-not-available text with action -1.
        if (screenResponse != null) {
            if (org.apache.commons.lang3.StringUtils.isBlank(screenResponse.getErrorCode()) && org.apache.commons.lang3.StringUtils.isBlank(screenResponse.getErrorCode())) {
                feedbackDataObtained = true;
                if (screenResponse.getFeedbackQuestions() != null && !screenResponse.getFeedbackQuestions().isEmpty()) {
                    // Index choice by mode: mode 0 uses subject 0, like 1, reply 2; mode 1 uses
                    // subject 0, like 2, reply 1; any mode other than 0 to 2 uses subject 0, like
                    // 1, and no reply question.
                    if (screenMode == 0) {
                        showQuestionSet(1, 2);
                    } else if (screenMode == 1) {
                        showQuestionSet(2, 1);
                    } else if (screenMode == 2) {
                        //Show the questions of reward mode
                        subjectTextView.setText(screenResponse.getFeedbackQuestions().get(1).getQuestionText());
                        if (org.apache.commons.lang3.StringUtils.isNotBlank(screenResponse.getFeedbackQuestions().get(1).getComments())) {
                            commentEditText.setText(screenResponse.getFeedbackQuestions().get(1).getComments());
                        }
                        likeQuestionTextView.setText(screenResponse.getFeedbackQuestions().get(2).getQuestionText());
                        applyOptionDefaults(screenResponse.getFeedbackQuestions().get(2).getFeedbackQuestionOptions());

                        replyCheckBox.setText(screenResponse.getFeedbackQuestions().get(0).getQuestionText());
                        ArrayList<FeedBackQuestionOptions> feedbackQuestionOptions = screenResponse
                                .getFeedbackQuestions().get(0).getFeedbackQuestionOptions();
                        // Only options 0 and 1 touch the checkbox, and each call overwrites the
                        // last. With option 0 default true and option 1 default false, the box
                        // ends unchecked.
                        for (int i = 0; i < feedbackQuestionOptions.size(); i++) {
                            switch (i) {
                                case 0:
                                case 1:
                                    replyCheckBox.setChecked(feedbackQuestionOptions.get(i).isDefault());
                                    break;
                                default:
                                    break;
                            }
                        }

                        // The "Select" placeholder sits at position 0, so spinner position p maps
                        // to option p - 1.
                        ArrayList<String> spinnerOptions = new ArrayList<>();
                        spinnerOptions.add("Select");
                        if (screenResponse.getFeedbackQuestions().get(1).getFeedbackQuestionOptions() != null
                                && !screenResponse.getFeedbackQuestions().get(1).getFeedbackQuestionOptions().isEmpty()) {
                            for (int i = 0; i < screenResponse.getFeedbackQuestions().get(1)
                                    .getFeedbackQuestionOptions().size(); i++) {
                                spinnerOptions.add(screenResponse.getFeedbackQuestions().get(1)
                                        .getFeedbackQuestionOptions().get(i).getOptionText());
                            }
                        }
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,
                                R.layout.spinner_item, spinnerOptions);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        subjectSpinner.setAdapter(spinnerArrayAdapter);
                        // The +1 skips the placeholder. If several options are marked default, the
                        // last one wins.
                        for (int selectedOpt = 0; selectedOpt < screenResponse.getFeedbackQuestions().get(1)
                                .getFeedbackQuestionOptions().size(); selectedOpt++) {
                            if (screenResponse.getFeedbackQuestions().get(1).getFeedbackQuestionOptions().get(selectedOpt).isDefault()) {
                                subjectSpinner.setSelection(selectedOpt + 1);
                            }
                        }
                    } else {
                        showQuestionSet(1, -1);
                    }
                }
                //If this feedback has already been saved on the server, show the success message
                if (getIntent().getBooleanExtra("IsFeedbackSaved", false) ||
                        (getIntent().getStringExtra("IsAppFeedbackSaved") != null
                                && Integer.parseInt(getIntent().getStringExtra("IsAppFeedbackSaved")) > 0)) {
                    // Falls back to the resource text when the cached "Feedback_Submitted" message
                    // is empty or missing.
                    String thanksFeedback = submittedMessage;
                    showMessageDialog(TextUtils.isEmpty(thanksFeedback) ?
                            getString(R.string.feedback_submitted_txt) : thanksFeedback, -1);
                }
            } else {
                showMessageDialog(screenResponse.getErrorMessage(), -1);
            }
        } else {
            showMessageDialog(getString(R.string.dataNotAvailableText), -1);
        }
        // Rebuilds the menu so that onCreateOptionsMenu applies the submit item's visibility
        // again.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is where submitMenuItem is first assigned, which is why onCreate checks it for
        // null.
        getMenuInflater().inflate(R.menu.feedbackform_menu, menu);
        submitMenuItem = menu.findItem(R.id.action_submit);
        // The submit item is hidden when either saved flag is set; otherwise it is shown and
        // enabled.
        if (getIntent().getBooleanExtra("IsFeedbackSaved", false)) {
            //Feedback has been saved on server, so hide the submit button
            submitMenuItem.setVisible(false);
        } else if (getIntent().getStringExtra("IsAppFeedbackSaved") != null
                && Integer.parseInt(getIntent().getStringExtra("IsAppFeedbackSaved")) > 0) {
            //App Feedback has been saved on server, so hide the submit button
            submitMenuItem.setVisible(false);
        } else {
            submitMenuItem.setVisible(true);
            submitMenuItem.setEnabled(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_submit:
                // Submit stays disabled until a dialog is dismissed and onDialogButtonClicked
                // re-enables it, so a second tap cannot send the form twice.
                submitMenuItem.setEnabled(false);
                // The allowed-text check runs only on non-blank comments, so an empty comment
                // passes.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(commentEditText.getText().toString())
                        && !ValidationPatterns.isAllowedText(commentEditText.getText().toString())) {
                    showMessageDialog(getString(R.string.unicode_validation), 1);
                } else if (subjectSpinner.getSelectedItem() == null
                        || subjectSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    // The message comes from the cached default messages, which may be null if the
                    // cache read failed in onCreate.
                    showMessageDialog(MessageLookup.findMessage(defaultMessages,
                            "FeedBackValidationMessage"), 1);
                } else {
                    // The shared status is reset to -1 before the new submission is built.
                    AppState.feedbackStatus = -1;
                    feedbackEntries = new ArrayList<>();
                    // Every question gets a fresh entity, but only those whose text matches a
                    // shown label, ignoring case, are filled. The answers therefore depend on the
                    // labels set by populateFeedbackForm.
                    for (int i = 0; i < screenResponse.getFeedbackQuestions().size(); i++) {
                        FeedBackFormEntity objFeedback = new FeedBackFormEntity();
                        FeedBackQuestions objFeedbackQuestions = screenResponse.getFeedbackQuestions().get(i);
                        if (objFeedbackQuestions.getQuestionText().equalsIgnoreCase(subjectTextView.getText().toString())) {
                            StringBuffer strOptionID = new StringBuffer();
                            // The validation above ensures the position is at least 1. For
                            // example, position 3 picks option index 2.
                            strOptionID.append(objFeedbackQuestions.getFeedbackQuestionOptions()
                                    .get(subjectSpinner.getSelectedItemPosition() - 1).getOptionId());
                            if (org.apache.commons.lang3.StringUtils.isNotBlank(strOptionID.toString())) {
                                //Fill the FeedBackFormEntity each time loop run
                                objFeedback.setQuestionId(objFeedbackQuestions.getQuestionId());
                                objFeedback.setOptionId(strOptionID);
                                objFeedback.setComments(commentEditText.getText().toString());
                            }
                        }
                        if (objFeedbackQuestions.getQuestionText().equalsIgnoreCase(likeQuestionTextView.getText().toString())) {
                            // moodChoice may be null here if the user never clicked a mood button.
                            AppActions.fillFeedbackEntity(objFeedback, objFeedbackQuestions, moodChoice);
                        }
                        if (objFeedbackQuestions.getQuestionText().equalsIgnoreCase(replyCheckBox.getText().toString())) {
                            AppActions.fillFeedbackEntity(objFeedback, objFeedbackQuestions, replyChoice);
                        }
                        // Entities with no question id, meaning questions that matched no label,
                        // are dropped.
                        if (org.apache.commons.lang3.StringUtils.isNotBlank(objFeedback.getQuestionId())) {
                            feedbackEntries.add(objFeedback);
                        }
                    }
                    if (!AllPointsUtils.hasConnectedNetwork(currentContext)) {
                        // Offline, message 200 is handed to retryHelper and no request is sent.
                        retryHelper.sendMessage(200);
                    } else {
                        showProgress();
                        //Send all the details to the server
                        if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                            GsonRequest<FeedBackFormResponse> submitFeedbackRequest = new GsonRequest<>
                                    (Request.Method.POST, ComponentsEndpoints.sendConsumerFeedbackUrl,
                                            AllPointsUtils.toJson(AllPointsUtils.createFeedbackRequestWithEntities(activityContext, entityType, entityId, feedbackEntries)),
                                            FeedBackFormResponse.class,
                                            new FeedbackFormSuccessListener(this), new FeedbackFormErrorListener(this));
                            // No tag is given here, so onStop's cancelAll on the screen-data tag
                            // leaves this submission running.
                            AllPointRewardsApplication.getInstance().addToRequestQueue(submitFeedbackRequest);
                        }
                    }
                }
                break;
        }
        // super runs for every item, the submit item included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        redirectOnNoLocation = false;
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.feedback_screen);
        // A missing extra gives -1, which falls into app mode.
        screenMode = getIntent().getIntExtra("screenMode", -1);
        currentContext = this;
        // Because this is true, the first onResume skips the reload; onPause clears it so later
        // resumes refetch when data is missing.
        isActive = true;
        progressLayout = findViewById(R.id.feedbackScreenProgressLayout);
        scrollView = findViewById(R.id.feedbackScrollView);

        // The same helper becomes connectivityListener in onResume and takes the offline retry
        // message.
        retryHelper = new HandlerHelper(this);
        retryHelper.initHandler();

        entityId = getIntent().getStringExtra("entityId");
        showBackNavigation();
        if (entityId == null) {
            entityId = "0";
        }
        progressLayout = findViewById(R.id.feedbackScreenProgressLayout);
        scrollView = findViewById(R.id.feedbackScrollView);

        findViewById(R.id.deal_likedislike_layout).setVisibility(View.VISIBLE);
        setToolbarTitle("Feedback");
        if (org.apache.commons.lang3.StringUtils.isNotBlank(getIntent().getStringExtra("name"))) {
            setSubtitle(getIntent().getStringExtra("name"));
        }

        // The reply row is shown only to logged-in users in modes 0 to 2. App mode never shows it.
        switch (screenMode) {
            case 0:
                if (AppPreferences.isLoggedIn(currentContext)) {
                    findViewById(R.id.deal_reply_layout).setVisibility(View.VISIBLE);
                }
                entityType = "Deal";
                AllPointsUtils.executeBackgroundTask("DealFeedback");
                break;
            case 1:
                if (AppPreferences.isLoggedIn(currentContext)) {
                    findViewById(R.id.deal_reply_layout).setVisibility(View.VISIBLE);
                }
                entityType = "Place";
                AllPointsUtils.executeBackgroundTask("PlaceFeedback");
                break;
            case 2: //reward mode
                if (AppPreferences.isLoggedIn(currentContext)) {
                    findViewById(R.id.deal_reply_layout).setVisibility(View.VISIBLE);
                }
                entityType = "Reward";
                AllPointsUtils.executeBackgroundTask("RewardFeedback");
                break;
            default:
                entityType = "App";
                AllPointsUtils.executeBackgroundTask("AppFeedback");
                break;
        }

        subjectTextView = findViewById(R.id.feedback_subject_textView);
        likeQuestionTextView = findViewById(R.id.doyouliketext);
        replyCheckBox = findViewById(R.id.feedback_reply_checkbox);
        replyCheckBox.setOnCheckedChangeListener(this);
        subjectSpinner = findViewById(R.id.feedback_subject_Spinner);
        commentEditText = findViewById(R.id.feedback_comment_edittext);
        commentEditText.setOnTouchListener(commentTouchListener);
        smileRadioButton = findViewById(R.id.smileRadobtn);
        sadRadioButton = findViewById(R.id.sadRadiobtn);
        happyRadioButton = findViewById(R.id.happyRadiobtn);
        smileRadioButton.setOnClickListener(this);
        sadRadioButton.setOnClickListener(this);
        happyRadioButton.setOnClickListener(this);

        try {
            // A failed cache read is only logged; defaultMessages then stays null and is still
            // passed to MessageLookup.
            if (CacheFiles.hasCachedFile(currentContext,
                    currentContext.getString(R.string.defaultMessagesDetail))) {
                defaultMessages = (ArrayList<DefaultMessages>) CacheFiles.loadList(currentContext, currentContext.getString(R.string.defaultMessagesDetail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read once here, then used later when a saved feedback is reopened.
        submittedMessage = MessageLookup.findMessage(defaultMessages, "Feedback_Submitted");

        //If this feedback has been saved on server then don't allow it to edit by the consumer
        if (getIntent().getBooleanExtra("IsFeedbackSaved", false)) {
            //Hide the submit button; the menu may not be created yet
            if (submitMenuItem != null) {
                submitMenuItem.setVisible(false);
            }
            //Disable features of spinner
            subjectSpinner.setEnabled(false);
            //Disable features
            ((EditText) findViewById(R.id.feedback_comment_edittext)).setKeyListener(null);
            findViewById(R.id.feedback_reply_checkbox).setEnabled(false);
            findViewById(R.id.sadRadiobtn).setEnabled(false);
            findViewById(R.id.smileRadobtn).setEnabled(false);
            findViewById(R.id.happyRadiobtn).setEnabled(false);
        } //App Feedback
        else if (getIntent().getStringExtra("IsAppFeedbackSaved") != null
                && Integer.parseInt(getIntent().getStringExtra("IsAppFeedbackSaved")) > 0) {
            //Hide the submit button; the menu may not be created yet
            if (submitMenuItem != null) {
                submitMenuItem.setVisible(false);
            }
            //Disable features of spinner
            subjectSpinner.setEnabled(false);
            //Disable features
            ((EditText) findViewById(R.id.feedback_comment_edittext)).setKeyListener(null);
            findViewById(R.id.feedback_reply_checkbox).setEnabled(false);
            findViewById(R.id.sadRadiobtn).setEnabled(false);
            findViewById(R.id.smileRadobtn).setEnabled(false);
            findViewById(R.id.happyRadiobtn).setEnabled(false);
        }
        // When opened from the About screen, back navigation is set up a second time.
        if (getIntent().getBooleanExtra("fromAboutScreen", false)) {
            showBackNavigation();
        }

        if (savedInstanceState != null) {
            // Restores the flag after recreation so onResume does not fetch the data again.
            feedbackDataObtained = savedInstanceState.getBoolean("FeedbackDataObtained", false);
        }
        // The first load runs only when online. Offline, the form stays empty until a later resume
        // after a pause.
        if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
            showProgress();
            loadFeedbackScreenData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("FeedbackDataObtained", feedbackDataObtained);
    }

    @Override
    public void onResume() {
        super.onResume();
        currentContext = this;
        // retryHelper is assigned each time the screen resumes.
        connectivityListener = retryHelper;
        // isActive is false only after onPause, so this reload runs only when returning to the
        // screen, never on first start.
        if (!isActive) {
            //In case data was not retrieved earlier
            if (!feedbackDataObtained) {
                showProgress();
                loadFeedbackScreenData();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.feedback_reply_checkbox) {
            // setChecked calls from populateFeedbackForm also land here when they change the
            // state, so a default can set replyChoice.
            if (isChecked)
                replyChoice = "Yes";
            else
                replyChoice = "No";
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Each branch passes the clicked button first and the other two to clear, so at most one
        // mood stays checked.
        if (viewId == R.id.sadRadiobtn) {
            selectMood(sadRadioButton, smileRadioButton, happyRadioButton);
        } else if (viewId == R.id.smileRadobtn) {
            selectMood(smileRadioButton, sadRadioButton, happyRadioButton);
        } else if (viewId == R.id.happyRadiobtn) {
            selectMood(happyRadioButton, smileRadioButton, sadRadioButton);
        }
    }

    /**
     * Manages the Selection of Mood
     *
     * @param selected Radio button Object
     * @param other    Radio button Object
     * @param another  Radio button Object
     */
    private void selectMood(RadioButton selected, RadioButton other, RadioButton another) {
        if (selected.isChecked()) {
            // Only user clicks reach this method. Defaults applied with setChecked do not fire the
            // click listener and leave moodChoice null.
            moodChoice = selected.getTag().toString();
            other.setChecked(false);
            another.setChecked(false);
        } else {
            moodChoice = null;
        }
    }

    /**
     * Shows Progress Layout
     */
    private void showProgress() {
        // Progress and the form swap visibility; hideProgress reverses this.
        progressLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Hides Progress Layout
     */
    protected final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the tagged screen-data request is cancelled when the screen stops.
        AllPointRewardsApplication.getInstance().cancelAll("feedback_screen_data_request");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the screen inactive so the next onResume may reload.
        isActive = false;
    }

    /**
     * The action is stored so onDialogButtonClicked can choose, once the dialog is dismissed, between
     * closing the screen (-1) and keeping the form open (1).
     */
    protected final void showMessageDialog(String message, int action) {
        // Each call creates a new helper and overwrites dialogAction, so the last call before the
        // button press decides the outcome.
        dialogShown = true;
        dialogAction = action;
        messageDialog = new AlertDialogHelper(this, this);
        messageDialog.showOkDialog(message, getString(R.string.okDialogBtnText));
    }

    @Override
    public final void onDialogButtonClicked(int redirectCode) {
        // When no dialog was ever created or shown, the submit item is simply enabled again.
        if ((messageDialog == null) && !dialogShown) {
            submitMenuItem.setEnabled(true);
        } else if ((getIntent().getBooleanExtra("fromAboutScreen", false)
                || screenMode == 0 || screenMode == 1 || screenMode == 2) && dialogAction == -1) {
            finish();
        } else if (dialogAction == 1) {
            submitMenuItem.setEnabled(true);
        } else {
            // Reached for action -1 in app mode when not opened from About: submit is enabled
            // again and the form stays.
            submitMenuItem.setEnabled(true);
            if (messageDialog == null) {
                synchronized (this) {
                    messageDialog = new AlertDialogHelper(FeedBackFormScreen.this, FeedBackFormScreen.this);
                    messageDialog.show();
                }
            }
            dialogShown = false;
            if (dialogAction == 1) {
                onBackPressed();
            }
        }
    }

    /**
     * Handles unpacked response of FeedbackFormResponse
     *
     * @param feedbackFormResult the server response to the submitted feedback
     */
    public final void onFeedbackSubmitted(FeedBackFormResponse feedbackFormResult) {
        // The response counts as error-free only when both the code and the message are empty; a
        // whitespace value counts as an error.
        if (org.apache.commons.lang3.StringUtils.isEmpty(feedbackFormResult.getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(feedbackFormResult.getErrorMessage())) {
            if (feedbackFormResult.isSuccess()) {
                // On success, a static flag on the screen class chosen by mode is set to true.
                if (screenMode == 0) {
                    DealDetailScreen.feedbackSent = feedbackFormResult.isSuccess();
                } else if (screenMode == 1) {
                    PlacesDetailScreen.locationPrompted = feedbackFormResult.isSuccess();
                } else if (screenMode == 2) {
                    MyRewardsDetailsScreen.feedbackSent = feedbackFormResult.isSuccess();
                } else {
                    SidebarController.enabled = feedbackFormResult.isSuccess();
                }
                dialogAction = 1;
                showMessageDialog(feedbackFormResult.getMessage(), -1);
            } else {
                // An error-free but unsuccessful response still shows the server message with
                // action -1.
                showMessageDialog(feedbackFormResult.getMessage(), -1);
            }
        } else {
            dialogAction = 1;
            // An error response shows its error message with action -1, which showMessageDialog
            // stores.
            showMessageDialog(feedbackFormResult.getErrorMessage(), -1);
        }
    }

    /**
     * Shows the subject question (first question) with its options in the spinner, the like question
     * and, if given, the reply question.
     *
     * @param likeQuestionIndex  index of the like question
     * @param replyQuestionIndex index of the reply question, or -1 for none
     */
    private void showQuestionSet(int likeQuestionIndex, int replyQuestionIndex) {
        // In this layout the subject question is always question 0 of the response.
        subjectTextView.setText(screenResponse.getFeedbackQuestions().get(0).getQuestionText());
        if (org.apache.commons.lang3.StringUtils.isNotBlank(screenResponse.getFeedbackQuestions().get(0).getComments())) {
            commentEditText.setText(screenResponse.getFeedbackQuestions().get(0).getComments());
        }
        likeQuestionTextView.setText(screenResponse.getFeedbackQuestions().get(likeQuestionIndex).getQuestionText());
        applyOptionDefaults(screenResponse.getFeedbackQuestions().get(likeQuestionIndex).getFeedbackQuestionOptions());

        // With -1, the reply checkbox keeps its text and checked state.
        if (replyQuestionIndex != -1) {
            replyCheckBox.setText(screenResponse.getFeedbackQuestions().get(replyQuestionIndex).getQuestionText());
            ArrayList<FeedBackQuestionOptions> feedbackQuestionOptions = screenResponse
                    .getFeedbackQuestions().get(replyQuestionIndex).getFeedbackQuestionOptions();
            for (int i = 0; i < feedbackQuestionOptions.size(); i++) {
                switch (i) {
                    case 0:
                    case 1:
                        replyCheckBox.setChecked(feedbackQuestionOptions.get(i).isDefault());
                        break;
                    default:
                        break;
                }
            }
        }

        // Uses the same placeholder offset as the reward branch, so the submit handler's position
        // - 1 lines up.
        ArrayList<String> spinnerOptions = new ArrayList<>();
        spinnerOptions.add("Select");
        if (screenResponse.getFeedbackQuestions().get(0).getFeedbackQuestionOptions() != null
                && !screenResponse.getFeedbackQuestions().get(0).getFeedbackQuestionOptions().isEmpty()) {
            for (int i = 0; i < screenResponse.getFeedbackQuestions().get(0)
                    .getFeedbackQuestionOptions().size(); i++) {
                spinnerOptions.add(screenResponse.getFeedbackQuestions().get(0)
                        .getFeedbackQuestionOptions().get(i).getOptionText());
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<>(this, R.layout.spinner_item, spinnerOptions);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(spinnerArrayAdapter);
        // Throws if question 0's options list is null, because only the loop above checks for
        // null.
        for (int selectedOpt = 0; selectedOpt < screenResponse.getFeedbackQuestions().get(0)
                .getFeedbackQuestionOptions().size(); selectedOpt++) {
            if (screenResponse.getFeedbackQuestions().get(0).getFeedbackQuestionOptions().get(selectedOpt).isDefault()) {
                subjectSpinner.setSelection(selectedOpt + 1);
            }
        }
    }

    /**
     * Apply option default as selected. If default is set true
     *
     * @param optionsSet options of the like question, in smile, sad, happy order
     */
    private void applyOptionDefaults(ArrayList<FeedBackQuestionOptions> optionsSet) {
        // Options map by index to smile, sad and happy. Indexes past 2 are ignored, and a shorter
        // list leaves the remaining buttons unchanged.
        for (int i = 0; i < optionsSet.size(); i++) {
            switch (i) {
                case 0:
                    smileRadioButton.setChecked(optionsSet.get(i).isDefault());
                    break;
                case 1:
                    sadRadioButton.setChecked(optionsSet.get(i).isDefault());
                    break;
                case 2:
                    happyRadioButton.setChecked(optionsSet.get(i).isDefault());
                    break;
                default:
                    break;
            }
        }
    }
}
