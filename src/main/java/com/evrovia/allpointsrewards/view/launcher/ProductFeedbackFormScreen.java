/*
 * Shows a product feedback form, fetches its questions from the server, and posts the user's
 * answers back. onCreate binds the fixed views, loads cached default messages and, when a network
 * is available, requests the screen data. populateScreen then writes each question's text and
 * options onto preset radio buttons and checkboxes, choosing them by question id and option
 * position. On submit, from either the header button or the menu item, each question is matched to
 * its on-screen label by text, and the answer fields, rating and checked boxes are turned into
 * FeedBackFormEntity objects that are then posted. screenResponse is shared by every stage, so
 * populateScreen must run before a submit or collectOverrides can use it.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppActions;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.FeedBackFormEntity;
import com.evrovia.allpointsrewards.model.FeedBackFormResponse;
import com.evrovia.allpointsrewards.model.FeedBackQuestionOptions;
import com.evrovia.allpointsrewards.model.FeedBackQuestions;
import com.evrovia.allpointsrewards.model.FeedBackScreenResponse;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProductFeedbackFormScreen extends NavDrawerBaseActivity implements View.OnClickListener {

    /**
     * Keys are the texts of checkboxes one to four and values are the matching options' override
     * flags. collectOverrides rebuilds this map, and uncheckOverriddenBoxes reads it.
     */
    protected HashMap<String, Boolean> firstGroupOverrides;
    /**
     * Keys are the texts of checkboxes five to eight and values are their override flags, rebuilt
     * by collectOverrides.
     */
    protected HashMap<String, Boolean> secondGroupOverrides;
    /**
     * Set by populateScreen. collectOverrides, buildEntity and both submit paths read it, and the
     * submit paths dereference it without a null check.
     */
    protected FeedBackScreenResponse screenResponse;
    protected CheckBox firstCheckBox;
    protected CheckBox secondCheckBox;
    protected CheckBox thirdCheckBox;
    protected CheckBox fourthCheckBox;
    protected CheckBox fifthCheckBox;
    protected CheckBox sixthCheckBox;
    protected CheckBox seventhCheckBox;
    protected CheckBox eighthCheckBox;
    /**
     * Answer sent for the question shown in fifthQuestionView (server id "5"), read by
     * buildEntity.
     */
    protected String fourthQuestionAnswer;
    /**
     * Answer sent for the question shown in fourthQuestionView (server id "4").
     */
    protected String thirdQuestionAnswer;
    /**
     * Answer sent for the question shown in thirdQuestionView (server id "3").
     */
    protected String thirdQuestionTextAnswer;
    /**
     * Answer sent for the question shown in firstQuestionView (server id "1").
     */
    protected String firstQuestionAnswer;
    /**
     * Set to 1 by onSubmitResponse after a success or an error response. When the dialog is then
     * dismissed, onDialogButtonClicked leaves the screen.
     */
    protected int feedbackStatus;
    /**
     * True once a response with a blank error code has been bound. It is kept across recreation
     * through the saved state and stops onResume from fetching again.
     */
    protected boolean feedbackDataObtained;
    /**
     * Message shown when the intent says feedback was already saved, looked up under
     * "Feedback_Submitted" in the cached default messages.
     */
    protected String submittedMessage;
    /**
     * Set when the server answers without error but reports no success.
     */
    protected boolean submitFailed;
    private RadioGroup firstQuestionGroup;
    private RadioGroup secondQuestionGroup;
    private RadioGroup thirdQuestionGroup;
    private RadioGroup fourthQuestionGroup;
    private RadioButton smileButton;
    private RadioButton happyButton;
    private RadioButton sadButton;
    private TextView firstQuestionView;
    private TextView secondQuestionView;
    private TextView thirdQuestionView;
    private TextView fourthQuestionView;
    private TextView fifthQuestionView;
    private TextView sixthQuestionView;
    private TextView seventhQuestionView;
    private ScrollView feedbackScrollView;
    private MenuItem submitMenuItem;
    /**
     * Product id from the intent, sent in both the fetch and the submit request bodies.
     */
    private String entityId;
    /**
     * Created and initialised in onCreate. It gets message 200 when a submit finds no network, and
     * onResume installs it as the connectivity listener.
     */
    private HandlerHelper retryHelper;
    private EditText commentsField;
    /**
     * Rebuilt from scratch on each submit attempt, one entity per question that ends up with a
     * question id.
     */
    private ArrayList<FeedBackFormEntity> feedbackEntries;
    /**
     * "Like", "Excellent", "Dislike" or null, set by onClick and sent as the answer to the
     * question in secondQuestionView.
     */
    private String selectedRating;
    private RelativeLayout progressLayout;
    private TextView submitButton;
    private ArrayList<DefaultMessages> defaultMessages;

    /**
     * Attached to the comments field only when question "6" has a fourth option.
     */
    View.OnTouchListener commentsTouchListener = new FeedbackCommentsTouchListener(this);

    /**
     * One listener object is shared by all four radio groups.
     */
    RadioGroup.OnCheckedChangeListener radioChangeListener = new FeedbackRadioCheckedListener(this);

    /**
     * One listener object is shared by all eight checkboxes.
     */
    View.OnClickListener checkBoxClickListener = new FeedbackCheckBoxClickListener(this);

    // An overriding option clears the other boxes; a non-overriding one clears the boxes whose option overrides.
    static void uncheckOverriddenBoxes(ProductFeedbackFormScreen screen, Iterator iterator, CheckBox clickedBox,
            CheckBox otherBox1, CheckBox otherBox2, CheckBox otherBox3) {
        // The iterator walks entries of an override map: each key is a checkbox text and each
        // value is that option's override flag. Matches are case-insensitive and use the flag's
        // string form.
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // The clicked box is an overriding option, so all three other boxes are cleared. For
            // example, if "None" maps to true and is clicked, the other three are unchecked.
            if (clickedBox.getText().toString().equalsIgnoreCase((String) entry.getKey())
                    && ((Boolean) entry.getValue()).toString().equals("true")) {
                otherBox1.setChecked(false);
                otherBox2.setChecked(false);
                otherBox3.setChecked(false);
                continue;
            }
            // The clicked box is a non-overriding option, so only the other boxes whose text is an
            // overriding key are cleared. For example, if A is false and D is true, clicking A
            // unchecks D and leaves B and C alone.
            if (clickedBox.getText().toString().equalsIgnoreCase((String) entry.getKey())
                    && ((Boolean) entry.getValue()).toString().equals("false")) {
                // This inner scan always reads firstGroupOverrides, whichever map the outer
                // iterator came from.
                for (Map.Entry<String, Boolean> overrideEntry : screen.firstGroupOverrides.entrySet()) {
                    if (overrideEntry.getValue().toString().equalsIgnoreCase("true")) {
                        String key = overrideEntry.getKey();
                        if (otherBox1.getText().toString().equalsIgnoreCase(key)) {
                            otherBox1.setChecked(false);
                            // Once a key has matched a box, the remaining comparisons for that key
                            // are skipped.
                            continue;
                        }
                        if (otherBox2.getText().toString().equalsIgnoreCase(key)) {
                            otherBox2.setChecked(false);
                            continue;
                        }
                        if (otherBox3.getText().toString().equalsIgnoreCase(key)) {
                            otherBox3.setChecked(false);
                        }
                    }
                }
            }
        }
    }

 private void requestScreenData() {
        // With no network nothing is sent and nothing is shown, so the caller's progress view
        // stays as it was.
        if(AllPointsUtils.hasConnectedNetwork(activityContext)) {
            String url = ComponentsEndpoints.feedBackScreenUrl;
            // The body is built from the context, the fixed type "Product" and entityId, then
            // serialised to JSON.
            String jsonRequest = AllPointsUtils.toJson(AllPointsUtils.createFeedbackRequest(activityContext, "Product", entityId));
            // The reply is parsed into FeedBackScreenResponse and handed to listener objects built
            // with this screen, one for success and one for errors.
            GsonRequest<FeedBackScreenResponse> request = new GsonRequest<>(Request.Method.POST, url, jsonRequest, FeedBackScreenResponse.class, new FeedbackScreenResponseListener(this), new FeedbackFormErrorWithStatusListener(this));
            // The tag lets onStop cancel this request with cancelAll.
            AllPointRewardsApplication.getInstance().addToRequestQueue(request, "product_feedback_screen_data_request");
        }
    }

    public final void populateScreen(FeedBackScreenResponse response) {
        screenResponse = response;
        // Success needs a blank error code, and the same condition is tested twice. The error
        // message is not checked on this path.
        if(StringUtils.isBlank(screenResponse.getErrorCode()) && StringUtils.isBlank(screenResponse.getErrorCode())) {
            feedbackDataObtained = true;

            // Each question id is trimmed and compared case-insensitively with "1" to "7". Options
            // are bound by their position in the list onto fixed views, and positions beyond the
            // available views are ignored.
            for(int i = 0; i < screenResponse.getFeedbackQuestions().size(); ++i) {
                FeedBackQuestions question = screenResponse.getFeedbackQuestions().get(i);
                int viewId;
                // Question "1" labels firstQuestion and puts up to three options on firstRB to
                // thirdRB.
                if(StringUtils.equalsIgnoreCase(question.getQuestionId().trim(), "1")) {
                    viewId = R.id.firstQuestion;
                    ArrayList<FeedBackQuestionOptions> list = question.getFeedbackQuestionOptions();
                    for(int j = 0; j < list.size(); ++j) {
                        switch(j) {
                            case 0:
                                this.bindOption(list, j, R.id.firstRB);
                                break;
                            case 1:
                                this.bindOption(list, j, R.id.secondRB);
                                break;
                            case 2:
                                this.bindOption(list, j, R.id.thirdRB);
                                break;
                            default:
                                break;
                        }
                    }
                } else if(StringUtils.equalsIgnoreCase(question.getQuestionId().trim(), "2")) {
                    viewId = R.id.secondQuestion;
                    ArrayList<FeedBackQuestionOptions> list = question.getFeedbackQuestionOptions();
                    for(int j = 0; j < list.size(); ++j) {
                        switch(j) {
                            case 0:
                                if(list.get(j).isDefault()) {
                                    this.smileButton.setChecked(true);
                                    continue;
                                }
                                continue;
                            case 2:
                            default:
                                continue;
                            case 1:
                                if(list.get(j).isDefault()) {
                                    this.sadButton.setChecked(true);
                                    continue;
                                }
                                continue;
                            case 3:
                                if(list.get(j).isDefault()) {
                                    this.happyButton.setChecked(true);
                                }
                            continue;
                        }
                    }
                } else if(StringUtils.equalsIgnoreCase(question.getQuestionId().trim(), "3")) {
                    // Question "3" labels R.id.question and uses fourthRB to sixthRB.
                    viewId = R.id.question;
                    ArrayList<FeedBackQuestionOptions> list = question.getFeedbackQuestionOptions();
                    for(int j = 0; j < list.size(); ++j) {
                        switch(j) {
                            case 0:
                                this.bindOption(list, j, R.id.fourthRB);
                                break;
                            case 1:
                                this.bindOption(list, j, R.id.fifthRB);
                                break;
                            case 2:
                                this.bindOption(list, j, R.id.sixthRB);
                                break;
                        }
                    }
                } else if(StringUtils.equalsIgnoreCase(question.getQuestionId().trim(), "4")) {
                    // Question "4" labels thirdQuestion and uses seventhRB to ninthRB.
                    viewId = R.id.thirdQuestion;
                    ArrayList<FeedBackQuestionOptions> list = question.getFeedbackQuestionOptions();
                    for(int j = 0; j < list.size(); ++j) {
                        switch(j) {
                            case 0:
                                this.bindOption(list, j, R.id.seventhRB);
                                break;
                            case 1:
                                this.bindOption(list, j, R.id.eighthRB);
                                break;
                            case 2:
                                this.bindOption(list, j, R.id.ninthRB);
                                break;
                        }
                    }
                } else if(StringUtils.equalsIgnoreCase(question.getQuestionId().trim(), "5")) {
                    // Question "5" labels fourthQuestion and takes up to four options on tenthRB
                    // to thirteenthRB.
                    viewId = R.id.fourthQuestion;
                    ArrayList<FeedBackQuestionOptions> list = question.getFeedbackQuestionOptions();
                    for(int j = 0; j < list.size(); ++j) {
                        switch(j) {
                            case 0:
                                this.bindOption(list, j, R.id.tenthRB);
                                break;
                            case 1:
                                this.bindOption(list, j, R.id.eleventhRB);
                                break;
                            case 2:
                                this.bindOption(list, j, R.id.twelthRB);
                                break;
                            case 3:
                                this.bindOption(list, j, R.id.thirteenthRB);
                        }
                    }
                } else if(StringUtils.equalsIgnoreCase(question.getQuestionId().trim(), "6")) {
                    // Question "6" fills checkboxes one to four. Its label is fifthQuestion, which
                    // onCreate stores as sixthQuestionView.
                    viewId = R.id.fifthQuestion;
                    TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 0, 0, 0);
                    ArrayList<FeedBackQuestionOptions> list = question.getFeedbackQuestionOptions();
                    for(int j = 0; j < list.size(); ++j) {
                        switch(j) {
                            case 0:
                                this.bindOption(list, j, R.id.firstCheckBox);
                                break;
                            case 1:
                                this.bindOption(list, j, R.id.secondCheckBox);
                                break;
                            case 2:
                                this.bindOption(list, j, R.id.thirdCheckBox);
                                break;
                            case 3:
                                this.bindOption(list, j, R.id.fourthCheckBox);
                                // A fourth option reveals the comments field, and any non-blank
                                // server comment pre-fills it.
                                this.commentsField.setVisibility(View.VISIBLE);
                                this.commentsField.setOnTouchListener(this.commentsTouchListener);
                                if(StringUtils.isNotBlank(question.getComments())) {
                                    this.commentsField.setText(question.getComments());
                                }
                        }
                    }
                } else if(StringUtils.equalsIgnoreCase(question.getQuestionId().trim(), "7")) {
                    // Question "7" fills checkboxes five to eight under sixthQuestion, which is
                    // seventhQuestionView.
                    viewId = R.id.sixthQuestion;
                    this.bindSeventhQuestionOptions(question);
                } else {
                    viewId = 0;
                }
                ((TextView)this.findViewById(viewId)).setText(question.getQuestionText());
            }

            // Tables and groups are revealed only after binding, so the user does not see
            // half-filled rows.
            this.findViewById(R.id.fifthTableView).setVisibility(View.VISIBLE);
            this.findViewById(R.id.fifthTableView).setVisibility(View.VISIBLE);
            this.findViewById(R.id.sixthTableView).setVisibility(View.VISIBLE);

            this.firstQuestionGroup.setVisibility(View.VISIBLE);
            this.secondQuestionGroup.setVisibility(View.VISIBLE);
            this.fourthQuestionGroup.setVisibility(View.VISIBLE);
            this.thirdQuestionGroup.setVisibility(View.VISIBLE);

            this.findViewById(R.id.first_radioGroup).setVisibility(View.VISIBLE);
            // The progress view is hidden only on this success path.
            this.hideProgress();

            // If the intent says feedback is already saved, the submit button stays hidden and the
            // saved message is shown.
            if(this.getIntent().getBooleanExtra("IsFeedbackSaved", false)) {
                this.submitButton.setVisibility(View.INVISIBLE);
            } else {
                this.submitButton.setVisibility(View.VISIBLE);
            }

            if(this.getIntent().getBooleanExtra("IsFeedbackSaved", false)) {
                this.showDialog(this.submittedMessage);
            }
        } else {
            // Only the dialog is shown here. feedbackDataObtained stays false, so a resume after a
            // pause fetches again.
            this.showDialog(this.screenResponse.getErrorMessage());
        }

    }

    /**
     * Up to four options go to the fifth to eighth checkboxes by position, and any further options
     * are ignored.
     */
    private void bindSeventhQuestionOptions(FeedBackQuestions question) {
        ArrayList<FeedBackQuestionOptions> list = question.getFeedbackQuestionOptions();

        for(int i = 0; i < list.size(); ++i) {
            switch(i) {
                case 0:
                    this.bindOption(list, i, R.id.fifthCheckBox);
                    break;
                case 1:
                    this.bindOption(list, i, R.id.sixthCheckBox);
                    break;
                case 2:
                    this.bindOption(list, i, R.id.seventhCheckBox);
                    break;
                case 3:
                    this.bindOption(list, i, R.id.eightCheckBox);
            }
        }

    }

    /**
     * The view is cast to CompoundButton, so this serves both radio buttons and checkboxes. It
     * only ever checks a box and never unchecks one, and index must be a valid position in the
     * list.
     */
    private void bindOption(ArrayList<FeedBackQuestionOptions> questionOptionsList, int index, int viewId) {
        View view = this.findViewById(viewId);
        view.setVisibility(View.VISIBLE);
        CompoundButton button = (CompoundButton)view;
        button.setText(questionOptionsList.get(index).getOptionText());
        if(questionOptionsList.get(index).isDefault()) {
            button.setChecked(true);
        }

    }

    /**
     * Both maps are replaced on every call. Questions are matched by text to the sixth and seventh
     * labels, so this must run after populateScreen has set those labels. With a null
     * screenResponse the loop runs zero times and both maps stay empty.
     */
    protected final void collectOverrides() {
        this.firstGroupOverrides = new HashMap();
        this.secondGroupOverrides = new HashMap();
        int index = 0;

        int listSize;
        FeedBackQuestions question;
        for(listSize = this.screenResponse != null?this.screenResponse.getFeedbackQuestions().size():0; index < listSize; ++index) {
            question = this.screenResponse.getFeedbackQuestions().get(index);
            if(question.getQuestionText().equalsIgnoreCase(this.sixthQuestionView.getText().toString())) {
                this.collectFirstGroupOverrides(question.getFeedbackQuestionOptions());
            }

            if(question.getQuestionText().equalsIgnoreCase(this.seventhQuestionView.getText().toString())) {
                this.collectSecondGroupOverrides(question.getFeedbackQuestionOptions());
            }
        }

    }

    /**
     * Each option is matched case-insensitively to the first of boxes five to eight with equal
     * text, and that box's text becomes the key. Options matching no box are skipped, and a
     * repeated text overwrites the earlier flag.
     */
    private void collectSecondGroupOverrides(ArrayList<FeedBackQuestionOptions> questionOptionsList) {
        for(int i = 0; i < questionOptionsList.size(); ++i) {
            FeedBackQuestionOptions questionOptions = questionOptionsList.get(i);
            if(questionOptions.getOptionText().equalsIgnoreCase(this.fifthCheckBox.getText().toString())) {
                this.secondGroupOverrides.put(this.fifthCheckBox.getText().toString(), questionOptions.isOverrideOptions());
                continue;
            }

            if(questionOptions.getOptionText().equalsIgnoreCase(this.sixthCheckBox.getText().toString())) {
                this.secondGroupOverrides.put(this.sixthCheckBox.getText().toString(), questionOptions.isOverrideOptions());
                continue;
            }

            if(questionOptions.getOptionText().equalsIgnoreCase(this.seventhCheckBox.getText().toString())) {
                this.secondGroupOverrides.put(this.seventhCheckBox.getText().toString(), questionOptions.isOverrideOptions());
                continue;
            }

            if(questionOptions.getOptionText().equalsIgnoreCase(this.eighthCheckBox.getText().toString())) {
                this.secondGroupOverrides.put(this.eighthCheckBox.getText().toString(), questionOptions.isOverrideOptions());
                continue;
            }
        }

    }

    /**
     * Works the same way for boxes one to four, filling firstGroupOverrides.
     */
    private void collectFirstGroupOverrides(ArrayList<FeedBackQuestionOptions> questionOptionsList) {
        for(int i = 0; i < questionOptionsList.size(); ++i) {
            FeedBackQuestionOptions questionOptions = questionOptionsList.get(i);
            if(questionOptions.getOptionText().equalsIgnoreCase(this.firstCheckBox.getText().toString())) {
                this.firstGroupOverrides.put(this.firstCheckBox.getText().toString(), questionOptions.isOverrideOptions());
                continue;
            }

            if(questionOptions.getOptionText().equalsIgnoreCase(this.secondCheckBox.getText().toString())) {
                this.firstGroupOverrides.put(this.secondCheckBox.getText().toString(), questionOptions.isOverrideOptions());
                continue;
            }

            if(questionOptions.getOptionText().equalsIgnoreCase(this.thirdCheckBox.getText().toString())) {
                this.firstGroupOverrides.put(this.thirdCheckBox.getText().toString(), questionOptions.isOverrideOptions());
                continue;
            }

            if(questionOptions.getOptionText().equalsIgnoreCase(this.fourthCheckBox.getText().toString())) {
                this.firstGroupOverrides.put(this.fourthCheckBox.getText().toString(), questionOptions.isOverrideOptions());
                continue;
            }
        }

    }



    private void submitFeedbackForm() {
        // When offline, this returns without sending. Both callers check the network first anyway.
        if(AllPointsUtils.hasConnectedNetwork(this.activityContext)) {
            String url = ComponentsEndpoints.sendConsumerFeedbackUrl;
            // The body carries "Product", entityId and the entries that buildEntity has just
            // collected.
            String jsonRequest = AllPointsUtils.toJson(AllPointsUtils.createFeedbackRequestWithEntities(this.activityContext, "Product", this.entityId, this.feedbackEntries));
            GsonRequest<FeedBackFormResponse> request = new GsonRequest<>(Request.Method.POST, url, jsonRequest, FeedBackFormResponse.class, new FeedbackFormResponseListener(this), new FeedbackFormErrorListener2(this));
            // Unlike the fetch, this request has no tag, so onStop does not cancel it.
            AllPointRewardsApplication.getInstance().addToRequestQueue(request);
        }

    }

    public final void onSubmitResponse(FeedBackFormResponse response) {
        // An error code or message, even with success set, is treated as an error.
        if(StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
            if(response.isSuccess()) {
                // On success the status is set so that dismissing the dialog goes back. The static
                // flag tells ProductDetailScreen that feedback changed.
                this.feedbackStatus = 1;
                this.showDialog(response.getMessage());
                ProductDetailScreen.feedbackUpdated = response.isSuccess();
            } else {
                // When success is false, the status is left unchanged, so the dialog closes and
                // the user stays on the form.
                this.showDialog(response.getMessage());
                this.submitFailed = true;
            }
        } else {
            // A server error also ends the form once the dialog is dismissed.
            this.feedbackStatus = 1;
            this.showDialog(response.getErrorMessage());
        }

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activityContext is set first, because the cache lookup and network checks below read it.
        activityContext = this;
        // All findViewById calls below depend on this layout.
        super.setContentView(R.layout.test_feedback_form);
        this.feedbackScrollView = (ScrollView)this.findViewById(R.id.product_feedbackScrollView);
        this.progressLayout = (RelativeLayout)this.findViewById(R.id.product_feedbackProgressLayout);
        this.refreshSidebar();
        this.isActive = true;
        // The handler is initialised before anything can send to it, including a submit with no
        // network.
        this.retryHelper = new HandlerHelper(this);
        this.retryHelper.initHandler();
        // The product name is used for both the toolbar and the in-form title.
        String productName = this.getIntent().getStringExtra("productName");
        this.setToolbarTitle(productName);
        this.entityId = this.getIntent().getStringExtra("entityId");
        this.firstQuestionGroup = (RadioGroup)this.findViewById(R.id.firstQuestion_radioGroup);
        this.secondQuestionGroup = (RadioGroup)this.findViewById(R.id.secondQuestion_radioGroup);
        this.thirdQuestionGroup = (RadioGroup)this.findViewById(R.id.thirdQuestion_radioGroup);
        this.fourthQuestionGroup = (RadioGroup)this.findViewById(R.id.fourthQuestion_radioGroup);
        this.firstQuestionGroup.setOnCheckedChangeListener(this.radioChangeListener);
        this.secondQuestionGroup.setOnCheckedChangeListener(this.radioChangeListener);
        this.thirdQuestionGroup.setOnCheckedChangeListener(this.radioChangeListener);
        this.fourthQuestionGroup.setOnCheckedChangeListener(this.radioChangeListener);
        this.happyButton = (RadioButton)this.findViewById(R.id.happyRadiobtn);
        this.happyButton.setOnClickListener(this);
        this.smileButton = (RadioButton)this.findViewById(R.id.smileRadobtn);
        this.smileButton.setOnClickListener(this);
        this.sadButton = (RadioButton)this.findViewById(R.id.sadRadiobtn);
        this.sadButton.setOnClickListener(this);
        this.firstCheckBox = (CheckBox)this.findViewById(R.id.firstCheckBox);
        this.secondCheckBox = (CheckBox)this.findViewById(R.id.secondCheckBox);
        this.thirdCheckBox = (CheckBox)this.findViewById(R.id.thirdCheckBox);
        this.fourthCheckBox = (CheckBox)this.findViewById(R.id.fourthCheckBox);
        this.fifthCheckBox = (CheckBox)this.findViewById(R.id.fifthCheckBox);
        this.sixthCheckBox = (CheckBox)this.findViewById(R.id.sixthCheckBox);
        this.seventhCheckBox = (CheckBox)this.findViewById(R.id.seventhCheckBox);
        this.eighthCheckBox = (CheckBox)this.findViewById(R.id.eightCheckBox);
        this.firstCheckBox.setOnClickListener(this.checkBoxClickListener);
        this.secondCheckBox.setOnClickListener(this.checkBoxClickListener);
        this.thirdCheckBox.setOnClickListener(this.checkBoxClickListener);
        this.fourthCheckBox.setOnClickListener(this.checkBoxClickListener);
        this.fifthCheckBox.setOnClickListener(this.checkBoxClickListener);
        this.sixthCheckBox.setOnClickListener(this.checkBoxClickListener);
        this.seventhCheckBox.setOnClickListener(this.checkBoxClickListener);
        this.eighthCheckBox.setOnClickListener(this.checkBoxClickListener);
        this.commentsField = (EditText)this.findViewById(R.id.comments_ET);
        this.firstQuestionView = (TextView)this.findViewById(R.id.firstQuestion);
        this.secondQuestionView = (TextView)this.findViewById(R.id.secondQuestion);
        this.thirdQuestionView = (TextView)this.findViewById(R.id.question);
        this.fourthQuestionView = (TextView)this.findViewById(R.id.thirdQuestion);
        this.fifthQuestionView = (TextView)this.findViewById(R.id.fourthQuestion);
        this.sixthQuestionView = (TextView)this.findViewById(R.id.fifthQuestion);
        this.seventhQuestionView = (TextView)this.findViewById(R.id.sixthQuestion);
        ((TextView)this.findViewById(R.id.titleTextView)).setText(productName);
        this.submitButton = (TextView)this.findViewById(R.id.headerButton);
        this.submitButton.setOnClickListener(this);
        // The button stays hidden until populateScreen decides whether to show it.
        this.submitButton.setVisibility(View.INVISIBLE);
        this.submitButton.setText("Submit");

        // If loading the cached messages fails, the error is only printed and defaultMessages
        // stays null before the lookup.
        try {
            if(CacheFiles.hasCachedFile(this.activityContext, this.activityContext.getString(R.string.defaultMessagesDetail))) {
                this.defaultMessages = (ArrayList) CacheFiles.loadList(this.activityContext, this.activityContext.getString(R.string.defaultMessagesDetail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.submittedMessage = MessageLookup.findMessage(this.defaultMessages, "Feedback_Submitted") ;
        // When feedback is already saved, every option view listed here is disabled. The comments
        // field is made read-only by removing its key listener.
        if(this.getIntent().getBooleanExtra("IsFeedbackSaved", false)) {
            this.submitButton.setVisibility(View.INVISIBLE);
            this.findViewById(R.id.firstRB).setEnabled(false);
            this.findViewById(R.id.secondRB).setEnabled(false);
            this.findViewById(R.id.thirdRB).setEnabled(false);
            this.findViewById(R.id.sadRadiobtn).setEnabled(false);
            this.findViewById(R.id.smileRadobtn).setEnabled(false);
            this.findViewById(R.id.happyRadiobtn).setEnabled(false);
            this.findViewById(R.id.fourthRB).setEnabled(false);
            this.findViewById(R.id.fifthRB).setEnabled(false);
            this.findViewById(R.id.sixthRB).setEnabled(false);
            this.findViewById(R.id.seventhRB).setEnabled(false);
            this.findViewById(R.id.eighthRB).setEnabled(false);
            this.findViewById(R.id.ninthRB).setEnabled(false);
            this.findViewById(R.id.tenthRB).setEnabled(false);
            this.findViewById(R.id.eleventhRB).setEnabled(false);
            this.findViewById(R.id.twelthRB).setEnabled(false);
            this.findViewById(R.id.thirteenthRB).setEnabled(false);
            this.findViewById(R.id.firstCheckBox).setEnabled(false);
            this.findViewById(R.id.secondCheckBox).setEnabled(false);
            this.findViewById(R.id.thirdCheckBox).setEnabled(false);
            this.findViewById(R.id.fourthCheckBox).setEnabled(false);
            ((EditText)this.findViewById(R.id.comments_ET)).setKeyListener(null);
            this.findViewById(R.id.fifthCheckBox).setEnabled(false);
            this.findViewById(R.id.sixthCheckBox).setEnabled(false);
            this.findViewById(R.id.eightCheckBox).setEnabled(false);
        }

        // The restored flag only controls whether onResume fetches again. onCreate below still
        // fetches when connected.
        if(savedInstanceState != null) {
            this.feedbackDataObtained = savedInstanceState.getBoolean("ProductFeedbackDataObtained", false);
        }
        AllPointsUtils.executeBackgroundTask("ProductFeedback");

        // When offline, the form stays unpopulated with the submit button hidden. A later onResume
        // after a pause retries the fetch.
        if(AllPointsUtils.hasConnectedNetwork(this.activityContext)) {
            this.showProgress();
            this.requestScreenData();
        }

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.feedbackform_menu, menu);
        // The submit item is kept, but nothing else in the class reads it.
        this.submitMenuItem = menu.findItem(R.id.action_submit);
        return true;
    }

    @Override public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        // Returning false after the base call stops the options menu from opening.
        return false;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The menu submit runs the same checks and steps as the header button in onClick.
            case R.id.action_submit:
                String comments = this.commentsField.getText().toString();
                // Comments must be blank or pass ValidationPatterns.isAllowedText. Otherwise the
                // unicode_validation message is shown and nothing is sent.
                if(!StringUtils.isNotBlank(comments) || ValidationPatterns.isAllowedText(comments)) {
                    // Non-blank comments require one of checkboxes one to four to be checked. For
                    // example, the comment "great" with none of them checked shows
                    // productselectoption.
                    if(!StringUtils.isNotBlank(comments) || this.firstCheckBox.isChecked() || this.secondCheckBox.isChecked() || this.thirdCheckBox.isChecked() || this.fourthCheckBox.isChecked()) {
                        this.showProgress();
                        this.feedbackEntries = new ArrayList<>();

                        // One entity attempt is made per server question, in server order.
                        for(int i = 0; i < this.screenResponse.getFeedbackQuestions().size(); ++i) {
                            this.buildEntity(i);
                        }

                        if(AllPointsUtils.hasConnectedNetwork(this.activityContext)) {
                            this.submitFeedbackForm();
                        } else {
                            this.hideProgress();
                            // With no network the progress view is hidden again and message 200
                            // goes to the retry handler.
                            this.retryHelper.sendMessage(200);
                        }
                    } else {
                        this.showDialog(this.getString(R.string.productselectoption));
                    }
                } else {
                    this.showDialog(this.getString(R.string.unicode_validation));
                }
        }

        // Every item, submit included, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated screen knows the form was already loaded.
        outState.putBoolean("ProductFeedbackDataObtained", this.feedbackDataObtained);
    }

    /**
     * connectivityListener (retryHelper) is pointed back at this screen, because another screen
     * may have replaced it while this one was paused.
     */
    @Override public void onResume() {
        super.onResume();
        this.activityContext = this;
        this.connectivityListener = this.retryHelper;
        // isActive is false only after an onPause. Together with feedbackDataObtained, this
        // means a refetch happens only on a resume after a failed or skipped load.
        if(!this.isActive && !this.feedbackDataObtained && AllPointsUtils.hasConnectedNetwork(this.activityContext)) {
            this.showProgress();
            this.requestScreenData();
        }

    }

    /**
     * Opens the check-in screen in place of the base behaviour.
     */
    @Override protected final void openCheckIn() {
        this.startActivity(new Intent(this, CheckInScreen.class));
    }

    @Override public void onClick(View v) {
        // The three rating buttons are kept mutually exclusive by hand. Checking one clears the
        // other two and sets selectedRating, and a tap that leaves it unchecked sets null. For
        // example, tapping happy gives "Excellent" and unchecks smile and sad.
        if(v.getId() == R.id.smileRadobtn) {
            if(this.smileButton.isChecked()) {
                this.selectedRating = "Like";
                this.sadButton.setChecked(false);
                this.happyButton.setChecked(false);
            } else {
                this.selectedRating = null;
            }
        } else if(v.getId() == R.id.happyRadiobtn) {
            if(this.happyButton.isChecked()) {
                this.selectedRating = "Excellent";
                this.smileButton.setChecked(false);
                this.sadButton.setChecked(false);
            } else {
                this.selectedRating = null;
            }
        } else if(v.getId() == R.id.sadRadiobtn) {
            if(this.sadButton.isChecked()) {
                this.selectedRating = "Dislike";
                this.smileButton.setChecked(false);
                this.happyButton.setChecked(false);
            } else {
                this.selectedRating = null;
            }
        } else if(v.getId() == R.id.headerButton) {
            String comments = this.commentsField.getText().toString();
            if(!StringUtils.isNotBlank(comments) || ValidationPatterns.isAllowedText(comments)) {
                if(!StringUtils.isNotBlank(comments) || this.firstCheckBox.isChecked() || this.secondCheckBox.isChecked() || this.thirdCheckBox.isChecked() || this.fourthCheckBox.isChecked()) {
                    this.showProgress();
                    this.feedbackEntries = new ArrayList<>();

                    for(int i = 0; i < this.screenResponse.getFeedbackQuestions().size(); ++i) {
                        this.buildEntity(i);
                    }

                    if(AllPointsUtils.hasConnectedNetwork(this.activityContext)) {
                        this.submitFeedbackForm();
                    } else {
                        this.hideProgress();
                        this.retryHelper.sendMessage(200);
                    }
                } else {
                    this.showDialog(this.getString(R.string.productselectoption));
                }
            } else {
                this.showDialog(this.getString(R.string.unicode_validation));
            }
        }

    }

    /**
     * The question is matched by text against the seven labels in order, and the first match wins.
     * Questions one to five are filled by AppActions.fillFeedbackEntity with the stored answer or
     * rating.
     */
    private void buildEntity(int index) {
        FeedBackFormEntity feedBackFormEntity = new FeedBackFormEntity();
        FeedBackQuestions questions = this.screenResponse.getFeedbackQuestions().get(index);
        if(questions.getQuestionText().equalsIgnoreCase(this.firstQuestionView.getText().toString())) {
            AppActions.fillFeedbackEntity(feedBackFormEntity, questions, this.firstQuestionAnswer);
        } else if(questions.getQuestionText().equalsIgnoreCase(this.secondQuestionView.getText().toString())) {
            AppActions.fillFeedbackEntity(feedBackFormEntity, questions, this.selectedRating);
        } else if(questions.getQuestionText().equalsIgnoreCase(this.thirdQuestionView.getText().toString())) {
            AppActions.fillFeedbackEntity(feedBackFormEntity, questions, this.thirdQuestionTextAnswer);
        } else if(questions.getQuestionText().equalsIgnoreCase(this.fourthQuestionView.getText().toString())) {
            AppActions.fillFeedbackEntity(feedBackFormEntity, questions, this.thirdQuestionAnswer);
        } else if(questions.getQuestionText().equalsIgnoreCase(this.fifthQuestionView.getText().toString())) {
            AppActions.fillFeedbackEntity(feedBackFormEntity, questions, this.fourthQuestionAnswer);
        } else if(questions.getQuestionText().equalsIgnoreCase(this.sixthQuestionView.getText().toString())) {
            // The sixth question sends the ids of the checked boxes as a comma-separated list.
            StringBuffer ids = new StringBuffer();

            for(int i = 0; i < questions.getFeedbackQuestionOptions().size(); ++i) {
                FeedBackQuestionOptions questionOptions = questions.getFeedbackQuestionOptions().get(i);
                // Each option is tied to the box whose text equals it ignoring case, and only
                // checked boxes add their id.
                if(questionOptions.getOptionText().equalsIgnoreCase(this.firstCheckBox.getText().toString())) {
                    AppActions.appendCheckedOptionId(questions, ids, i, this.firstCheckBox);
                } else if(questionOptions.getOptionText().equalsIgnoreCase(this.secondCheckBox.getText().toString())) {
                    AppActions.appendCheckedOptionId(questions, ids, i, this.secondCheckBox);
                } else if(questionOptions.getOptionText().equalsIgnoreCase(this.thirdCheckBox.getText().toString())) {
                    AppActions.appendCheckedOptionId(questions, ids, i, this.thirdCheckBox);
                } else if(questionOptions.getOptionText().equalsIgnoreCase(this.fourthCheckBox.getText().toString())) {
                    AppActions.appendCheckedOptionId(questions, ids, i, this.fourthCheckBox);
                }
            }

            // The trailing comma is removed, so "12,15," becomes "12,15".
            if(StringUtils.isNotBlank(ids.toString()) && ids.length() > 0) {
                ids = new StringBuffer(ids.substring(0, ids.length() - 1));
            }

            // The entity is filled only when some box was checked, and the comments text goes with
            // this question.
            if(StringUtils.isNotBlank(ids.toString())) {
                feedBackFormEntity.setQuestionId(questions.getQuestionId());
                feedBackFormEntity.setOptionId(ids);
                feedBackFormEntity.setComments(this.commentsField.getText().toString());
            }
        } else if(questions.getQuestionText().equalsIgnoreCase(this.seventhQuestionView.getText().toString())) {
            this.fillSecondGroupEntity(feedBackFormEntity, questions);
        }

        // Entities whose question id is still blank are left out of the request.
        if(StringUtils.isNotBlank(feedBackFormEntity.getQuestionId())) {
            this.feedbackEntries.add(feedBackFormEntity);
        }

    }

    /**
     * The second checkbox group is handled like the sixth question but with empty comments. It
     * uses the local appendCheckedOptionId instead of the AppActions one.
     */
    private void fillSecondGroupEntity(FeedBackFormEntity feedBackFormEntity, FeedBackQuestions questions) {
        StringBuffer ids = new StringBuffer();

        for(int i = 0; i < questions.getFeedbackQuestionOptions().size(); ++i) {
            FeedBackQuestionOptions questionOptions = questions.getFeedbackQuestionOptions().get(i);
            if(questionOptions.getOptionText().equalsIgnoreCase(this.fifthCheckBox.getText().toString())) {
                appendCheckedOptionId(questions, ids, i, this.fifthCheckBox);
            } else if(questionOptions.getOptionText().equalsIgnoreCase(this.sixthCheckBox.getText().toString())) {
                appendCheckedOptionId(questions, ids, i, this.sixthCheckBox);
            } else if(questionOptions.getOptionText().equalsIgnoreCase(this.seventhCheckBox.getText().toString())) {
                appendCheckedOptionId(questions, ids, i, this.seventhCheckBox);
            } else if(questionOptions.getOptionText().equalsIgnoreCase(this.eighthCheckBox.getText().toString())) {
                appendCheckedOptionId(questions, ids, i, this.eighthCheckBox);
            }
        }

        // The trailing comma is removed, for example "3,7," becomes "3,7".
        if(StringUtils.isNotBlank(ids.toString()) && ids.length() > 0) {
            ids = new StringBuffer(ids.substring(0, ids.length() - 1));
        }

        // If no box in this group is checked, the entity keeps a blank id and buildEntity drops
        // it.
        if(StringUtils.isNotBlank(ids.toString())) {
            feedBackFormEntity.setQuestionId(questions.getQuestionId());
            feedBackFormEntity.setOptionId(ids);
            feedBackFormEntity.setComments("");
        }

    }

    private static void appendCheckedOptionId(FeedBackQuestions questions, StringBuffer ids, int i, CheckBox checkbox) {
        // Unchecked boxes add nothing. Each checked box adds its option id followed by a comma.
        if(checkbox.isChecked()) {
            FeedBackQuestionOptions questionOptions = questions.getFeedbackQuestionOptions().get(i);
            ids.append(questionOptions.getOptionId());
            ids.append(",");
        }

    }

    protected final void showDialog(String message) {
        // A new helper is made on each call and stored, so onDialogButtonClicked dismisses the
        // latest dialog.
        this.dialogHelper = new AlertDialogHelper(this, this);
        this.dialogHelper.showOkDialog(message, this.getString(R.string.okDialogBtnText));
    }

    private void showProgress() {
        // The form is hidden while a request is running, and hideProgress reverses this.
        this.feedbackScrollView.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This reverses showProgress: the form becomes visible again and the progress view is hidden.
     */
    protected final void hideProgress() {
        this.feedbackScrollView.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);
    }

    @Override public void onPause() {
        super.onPause();
        // onResume reads this flag to tell a return from pause apart from a fresh create.
        this.isActive = false;
    }

    @Override public final void onDialogButtonClicked(int which) {
        // When the drawer is open, the base class handles the click.
        if(this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            super.onDialogButtonClicked(which);
        } else {
            this.dialogHelper.dismiss();
            // Only status 1 leaves the screen. submitFailed is reset only on that path.
            if(this.feedbackStatus == 1) {
                if(this.submitFailed) {
                    this.submitFailed = false;
                }

                this.onBackPressed();
            }
        }

    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override protected void onStop() {
        super.onStop();
        // Only the tagged fetch is cancelled. A submit already in flight continues.
        AllPointRewardsApplication.getInstance().cancelAll("product_feedback_screen_data_request");
    }
}
