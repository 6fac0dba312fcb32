/*
 * Shows either a profile settings list or an about list, chosen by the SB_About intent extra. In
 * settings mode it posts a consumer-details request, and the response stores the consumer on two
 * profile form classes. It then builds the list from cached default messages, or fetches them
 * first. In about mode it uses the cached about entries or fetches the default messages; that
 * response caches them and builds whichever list the mode needs. populateSections tags each
 * section container with its name and each row with its index, and handleMyRewardOnClick reads
 * both back to choose the action.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ConsumerEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.twitter.session.SessionCleaner;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ConsumerRequestFactory;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.AboutUs;
import com.evrovia.allpointsrewards.model.ConsumerDetailResponse;
import com.evrovia.allpointsrewards.model.ConsumerLoggedOutResponse;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.allpointsrewards.model.MySettingType;
import com.evrovia.allpointsrewards.model.MySettingsListItems;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * This is used to populate settings screen in which profile settings and app
 * messages are showed to the user.
 */
public class MySettingScreen extends NavDrawerBaseActivity{
	ArrayList<MySettingType> settingSections;
	protected ConsumerDetailResponse consumerDetail;
	ArrayList<MySettingsListItems> profileItems;
	ArrayList<MySettingsListItems> aboutItems;
	/**
	 * Shared by every instance of this class; reassigned to the current activity in onCreate and
	 * onResume, and used as the context for cache, string and connectivity calls.
	 */
	protected static Context appContext;
	private Context screenContext;
	LinearLayout mystuffLayout;
	private LinearLayout listLayout;
	private RelativeLayout progressLayout;
	/**
	 * True when the screen was opened with the SB_About extra; decides which list a
	 * default-messages response builds and where back navigation goes.
	 */
	protected boolean aboutMode;
	/**
	 * Set when the consumer detail has a non-blank loyalty RF id; it shows the indicator on the
	 * row at index 1.
	 */
	protected boolean hasLoyaltyId;
	protected ArrayList<AboutUs> aboutUsList;
	protected DefaultMessagesResponse defaultMessagesResponse;
	protected ArrayList<DefaultMessages> defaultMessages;

	/**
	 * Static listener passed to every dialog helper; set to this activity in onCreate, so OK
	 * clicks come back to onDialogButtonClicked.
	 */
	private static DialogListener dialogListener;
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogListener = this;
		appContext = this;
		refreshSidebar();
		tracker = new HandlerHelper(this);
		tracker.initHandler();
		setupViews();
	}

	private HandlerHelper tracker;
	@SuppressWarnings("unchecked")
	private void setupViews() {
		// Marks the views as set up; onPause clears it, and onResume calls setupViews again when
		// it is false, so each return to the screen reloads the data.
		isActive = true;
		connectivityListener = tracker;
		screenContext = this;
		findViewById(R.id.headerButton).setVisibility(View.GONE);
		mystuffLayout = (LinearLayout) findViewById(R.id.mystuff_LinearLayout);
		listLayout = (LinearLayout) findViewById(R.id.mystuffListViewLayout);
		progressLayout = (RelativeLayout) findViewById(R.id.settingsProgressLayout);
		aboutMode = getIntent().getBooleanExtra("SB_About", false);
		if (aboutMode) {
			((TextView) findViewById(R.id.titleTextView)).setText(getString(R.string.about_txt));
			try {
				// Cached about entries are shown directly, without a network call; with no cache
				// and no network nothing is loaded.
				if (CacheFiles.hasCachedFile(appContext, appContext.getString(R.string.aboutUsDetail))) {
					aboutUsList = (ArrayList<AboutUs>) CacheFiles.loadList(appContext, appContext.getString(R.string.aboutUsDetail));
					// Appends a fixed suffix to the first entry's text; handleMyRewardOnClick
					// strips the same suffix before passing the text on.
					aboutUsList.get(0).setInfoValue(aboutUsList.get(0).getInfoValue() + " 5.0.7");
					showAboutUs();					
				} else if (AllPointsUtils.hasConnectedNetwork(appContext)) {
					showProgress();
					fetchDefaultMessages();
				}
			} catch (Exception e) {
				// A failure while loading or showing the cache hides the spinner, so the screen
				// does not stay in the loading state.
				hideProgress();
				e.printStackTrace();
			}
		} else {
			((TextView) findViewById(R.id.titleTextView)).setText(getString(R.string.settings_txt));
			if (AllPointsUtils.hasConnectedNetwork(appContext)) {
				showProgress();
				if (AllPointsUtils.hasConnectedNetwork(appContext)) {
					String url = ConsumerEndpoints.consumerDetailsUrl;
					// Posts the consumer request built by ConsumerRequestFactory, with success and
					// error going to the two listener objects that receive this activity.
					GsonRequest<ConsumerDetailResponse> consumerDetailsRequest = new GsonRequest<ConsumerDetailResponse>(
							Request.Method.POST, url, AllPointsUtils.toJson(ConsumerRequestFactory.buildConsumerRequest()),
							ConsumerDetailResponse.class,
							new MySettingsDetailResponseListener(MySettingScreen.this),
							new MySettingsDetailErrorListener(MySettingScreen.this));
					// The tag lets onStop cancel this request when the screen stops.
					AllPointRewardsApplication
							.getInstance()
							.addToRequestQueue(consumerDetailsRequest,
									"rewards_settings_screen_request");
				}
			}
		}
	}

	/**
	 * Does nothing when offline, so a caller that already showed the spinner leaves it visible.
	 */
	private void fetchDefaultMessages() {
		if (AllPointsUtils.hasConnectedNetwork(appContext)) {
			String url = ComponentsEndpoints.defaultMessagesUrl;
			GsonRequest<DefaultMessagesResponse> messagesRequest = new GsonRequest<DefaultMessagesResponse>(
					Request.Method.POST, url, AllPointsUtils.toJson(AllPointsUtils.createDefaultMessageRequest()),
					DefaultMessagesResponse.class, new MySettingsMessagesResponseListener(
							MySettingScreen.this),
					new MySettingsMessagesErrorListener(MySettingScreen.this));
			AllPointRewardsApplication.getInstance().addToRequestQueue(
					messagesRequest, "get_default_messages");
		}
	}

	public final void onDefaultMessagesLoaded(DefaultMessagesResponse response) {
		defaultMessagesResponse = response;
		// The about and message lists are cached before the error fields are checked.
		AllPointsUtils.cacheContentFiles(appContext, defaultMessagesResponse.getAboutUs(), defaultMessagesResponse.getDefaultMessages());
			defaultMessagesResponse = response;
			// A response counts as a success only when both its error code and error message are
			// blank; otherwise the server's message is shown as-is.
			if (StringUtils.isBlank(response.getErrorCode())
					&& StringUtils.isBlank(response.getErrorMessage())) {

				defaultMessages = response.getDefaultMessages();
				aboutUsList = response.getAboutUs();
				// Either list being null shows the info-not-available dialog instead of a list.
				if (defaultMessages != null && aboutUsList != null) {
					if (aboutMode) {
						showAboutUs();
					}else{
						showProfileSettings();
					}
				}else {
					showMessageDialog(getString(R.string.infoNotAvailableText));
				}
			} else {
				showMessageDialog(response.getErrorMessage());
			}
	}

	@SuppressWarnings("unchecked")
	public final void onConsumerDetailLoaded(ConsumerDetailResponse response) {
		consumerDetail = response;
		if (StringUtils.isBlank(consumerDetail.getErrorCode())
				&& StringUtils.isBlank(consumerDetail.getErrorMessage())) {
			// Stores the successful detail in static fields of the two profile form classes, which
			// the rows at index 0 and 1 open.
			MyRewardsProfileForm1.consumerDetails= consumerDetail;
			MyRewardsProfileForm3.consumerDetail= consumerDetail;
			if (StringUtils.isNotBlank(consumerDetail.getLoyaltyRFId())) {
				hasLoyaltyId=true;
			}
			try {
			// With cached default messages the list is built at once; otherwise they are fetched
			// and onDefaultMessagesLoaded builds it.
			if(CacheFiles.hasCachedFile(appContext, appContext.getString(R.string.defaultMessagesDetail))){
				defaultMessages = (ArrayList<DefaultMessages>) CacheFiles.loadList(appContext, appContext.getString(R.string.defaultMessagesDetail));
				showProfileSettings();}
			else{
				showProgress();
				fetchDefaultMessages();}
			}catch(Exception e){
				e.printStackTrace();
			}
			hideProgress();
		} else {
			// An error response only hides the spinner; no message is shown and no list is built.
			hideProgress();
		}
	}

	/**
	 * Builds the single My Stuff section of four rows. Their order fixes the positions
	 * handleMyRewardOnClick uses: 0 profile, 1 rewards id, 2 change password, 3 logout. Icon URLs
	 * are looked up in the default messages by key.
	 */
	private void showProfileSettings() {
		String imagePath = MessageLookup.findMessage(defaultMessages, "ProfileIconImage");
		String imagePath_myreward = MessageLookup.findMessage(defaultMessages, "MyRewardIconImage");
		String imagePath_changePass = MessageLookup.findMessage(defaultMessages, "ChangePasswordIconImage");
		String imagePath_logout = MessageLookup.findMessage(defaultMessages, "MyRewardsLogoutIcon");
		profileItems = new ArrayList<MySettingsListItems>();
		profileItems.clear();
		profileItems.add(new MySettingsListItems(
				getString(R.string.profile_txt), imagePath));
		profileItems.add(new MySettingsListItems(
				getString(R.string.myrewardsId_txt), imagePath_myreward));
		profileItems.add(new MySettingsListItems(
				getString(R.string.change_password_txt), imagePath_changePass));
		profileItems.add(new MySettingsListItems(
				getString(R.string.logout_txt), imagePath_logout));
		settingSections = new ArrayList<MySettingType>();
		settingSections.clear();
		
		settingSections.add(new MySettingType(getString(R.string.my_stuff_txt),
				profileItems));
		((LinearLayout) findViewById(R.id.mystuff_LinearLayout)).removeAllViews();
		populateSections(settingSections);
	}


	/**
	 * Each about entry becomes a row with its info text and an empty image URL, so the row hides
	 * its image flipper. The row index matches the entry's index in aboutUsList, which the click
	 * handler relies on.
	 */
	private void showAboutUs() {		
		aboutItems=new ArrayList<MySettingsListItems>();
		aboutItems.clear();
		for(int i=0; i<aboutUsList.size();i++){
			aboutItems.add(new MySettingsListItems(aboutUsList.get(i).getInfoValue(), ""));
		}
		settingSections = new ArrayList<MySettingType>();
		settingSections.clear();
		
		settingSections.add(new MySettingType(getString(R.string.about_txt), aboutItems));
		((LinearLayout) findViewById(R.id.mystuff_LinearLayout)).removeAllViews();
		populateSections(settingSections);
		hideProgress();
	}
	
	/**
	 * For each section this inflates a header and adds one row per item into the header's inner
	 * container. The container is tagged with the trimmed section name and each row with its
	 * zero-based index. A section with null or empty items still adds its header, just without
	 * rows.
	 */
	private void populateSections(ArrayList<MySettingType> sections) {
		LinearLayout masterLayout = (LinearLayout) findViewById(R.id.mystuff_LinearLayout);
		masterLayout.setVisibility(View.VISIBLE);
		if (sections != null && !sections.isEmpty()) {
			for (MySettingType rewardSimpleGroup : sections) {
				View sectionHeader = getLayoutInflater().inflate(
						R.layout.listitem_type6, null);
				
				TextView headerText = (TextView)sectionHeader
						.findViewById(R.id.txtDealCategoryName_rewardgroup);
				headerText.setText(rewardSimpleGroup.getTypeName().trim());
				if (rewardSimpleGroup.getMySettingsListItems() != null
						&& !rewardSimpleGroup.getMySettingsListItems().isEmpty()) {
					View itemView = null;
					LinearLayout sectionLayout;
					TextView textView_subItemName;
					ViewFlipper imageFlipper;
					int i=0;
					for (MySettingsListItems rewardListItem : rewardSimpleGroup.getMySettingsListItems()) {
						 sectionLayout = (LinearLayout) sectionHeader
								.findViewById(R.id.myreward_listitem_LinearLayout);
						sectionLayout.setTag(rewardSimpleGroup.getTypeName().trim());
						sectionLayout.setVisibility(View.VISIBLE);
						itemView = getLayoutInflater().inflate(
								R.layout.myreward_customrow, null);
						// Index within this section, read back as the click position.
						itemView.setTag(i);
						NetworkImageView rewardImage = (NetworkImageView)itemView
								.findViewById(R.id.myreward_retailer_subitem_image);
						 textView_subItemName = (TextView) itemView
								.findViewById(R.id.myreward_subitem_text);
						 imageFlipper= (ViewFlipper) itemView
								.findViewById(R.id.viewFlipper);
						 ImageView loyaltyIdIndicator= (ImageView) itemView
									.findViewById(R.id.image1);
						itemView.findViewById(R.id.divideTV).setVisibility(View.VISIBLE);
						if (rewardListItem != null) {
							textView_subItemName.setText(rewardListItem
									.getTitle());
							String imagePath = rewardListItem.getImageUrl();
							if (StringUtils.isNotBlank(imagePath)) {
								rewardImage.setImageUrl(imagePath,
										AllPointRewardsApplication.getInstance()
												.getImageLoader());
								imageFlipper.setVisibility(View.VISIBLE);
							}else{
								// With no image URL the flipper is hidden and the text gets a left
								// padding converted from 0 dp and 10 px of padding at top and
								// bottom.
								imageFlipper.setVisibility(View.GONE);
								textView_subItemName.setPadding((int)AllPointsUtils.dpToPx(0.0F, appContext), 10, 0, 10);
							}
							// The loyalty indicator shows only on row 1 and only when hasLoyaltyId
							// is set; INVISIBLE still keeps its layout space.
							if (i == 1) {
								if(hasLoyaltyId){
									loyaltyIdIndicator.setVisibility(View.VISIBLE);
								}else{
									loyaltyIdIndicator.setVisibility(View.INVISIBLE);
								}
							} else
								loyaltyIdIndicator.setVisibility(View.INVISIBLE);	
							}
						itemView.setOnClickListener(new MySettingsMyRewardClickListener(MySettingScreen.this, itemView));
						sectionLayout.addView(itemView);
						i++;
					}
				}								
				masterLayout.addView(sectionHeader);
			}
		}
		listLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Decodes the clicked row from its parent's tag (the section name, compared ignoring case) and
	 * its own tag (the index), as set in populateSections. For example, a tap on row 2 of My Stuff
	 * opens the change-password screen and row 3 logs out. Any other section tag does nothing.
	 */
	public void handleMyRewardOnClick(View view) {
		String tag = (String) ((View) view.getParent()).getTag();
		Intent currentIntent = null;
		int position=(Integer) view.getTag();
		Log.d("position------>>>>", " "+position+" "+tag);
		if(tag.equalsIgnoreCase(appContext.getString(R.string.my_stuff_txt))){
			switch(position){
			case 0:
				// Only this case falls through to the startActivity at the end; the other My Stuff
				// cases start their screen or act, then return.
				currentIntent = new Intent(this, MyRewardsProfileForm1.class);
				currentIntent.putExtra("Email Address", getIntent().getStringExtra("Email Address"));
				currentIntent.putExtra("profileCompletePercentage", 25);
				break;
			case 1:
				currentIntent = new Intent(this, MyRewardsProfileForm3.class);
				currentIntent.putExtra("profileCompletePercentage", 25);
				startActivity(currentIntent);
				return;
			case 2:
				currentIntent = new Intent(this, MyRewardsChangePasswordScreen.class);
				startActivity(currentIntent);
				return;
			case 3:
				// Logout clears local state whether or not the server call is made. The status is
				// zeroed and the dialog shown, a logout request is queued if online, then
				// preferences, the Facebook login and the session are cleared.
				AppState.loginStatus= 0;
				showMessageDialog(getString(R.string.logged_out));
				if(AllPointsUtils.hasConnectedNetwork(screenContext)){
					String url = ConsumerEndpoints.appLogOutUrl;
					GsonRequest<ConsumerLoggedOutResponse> consumerLogOutRequest = new GsonRequest<ConsumerLoggedOutResponse>(Request.Method.POST, url, AllPointsUtils.toJson(ConsumerRequestFactory.buildConsumerRequest()), 
							ConsumerLoggedOutResponse.class, new MySettingsNoOpResponseListener(MySettingScreen.this), new MySettingsNoOpErrorListener(MySettingScreen.this));
					AllPointRewardsApplication.getInstance().addToImageQueue(consumerLogOutRequest, "rewards_settings_screen_request");
				}		
				AppPreferences.logout(this);
				LoginManager.getInstance().logOut();
				SessionCleaner sessionCleaner= new SessionCleaner(appContext);
				sessionCleaner.clear();
				return;
			default:
				return;
			}
		}else if (tag.equalsIgnoreCase(appContext.getString(R.string.about_txt))) {
			currentIntent = new Intent(this, InformationScreen.class);
			currentIntent.putExtra("isAboutUs", true);
			// position indexes aboutUsList directly, so rows and entries must keep the same order.
			currentIntent.putExtra("ContenType", aboutUsList.get(position).getContenType());
			if(position==0)
			{ 		
				// Removes the suffix appended when the list came from cache, so the next screen
				// receives the stored text.
				currentIntent.putExtra("InfoValue", StringUtils.replace(aboutUsList.get(position).getInfoValue(), " 5.0.7", ""));
			}
			else
				currentIntent.putExtra("InfoValue", aboutUsList.get(position).getInfoValue());
		}else{
			return;
		}	
		startActivity(currentIntent);
	}
	
	private void showProgress() {
		mystuffLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
	}

	
	protected final void hideProgress() {
		mystuffLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
	}
	@Override
	public void onResume() {
		super.onResume();
		connectivityListener = tracker;
		appContext = this;
		// After a pause isActive is false, so the views and data are rebuilt.
		if(!isActive){
			setupViews();
		}
	}

	public final void showMessageDialog(String message) {
		// Built with the static listener and context, so the click goes to the activity they were
		// last set to.
		dialogHelper = new AlertDialogHelper(dialogListener, appContext);
		dialogHelper.showOkDialog(message, appContext.getString(R.string.okDialogBtnText));
	}

	@Override
	public final void onDialogButtonClicked(int redirectCode) {
		// When super.drawerLayout.isDrawerOpen(Gravity.LEFT) is true, the base class handles the code.
		if (super.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			super.onDialogButtonClicked(redirectCode);
		} else {
			// Code 0 dismisses the dialog, resets the dashboard selection to -1 and returns to the
			// dashboard, clearing activities above it; other codes are ignored.
			switch (redirectCode) {
			case 0:
				dialogHelper.dismiss();
				AppState.selectedDashboardIndex= -1;
				Intent intent = new Intent(this, MyDashboardScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected final void openCheckIn() {
		Intent checkInIntent = new Intent(this, CheckInScreen.class);
		startActivity(checkInIntent);		
	}

	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels requests queued under this tag, such as the consumer-details request; the
		// default-messages request uses another tag.
		AllPointRewardsApplication.getInstance().cancelAll("rewards_settings_screen_request");
	}
	@Override
	public void onBackPressed() {
		// An open drawer is closed first; otherwise about mode goes to the dashboard instead of
		// the previous screen.
		if(!closeDrawerIfOpen()){
			if(aboutMode){
				aboutMode=false;
				Intent intent = new Intent(this, MyDashboardScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else{
				super.onBackPressed();
			}
		}
	}
}
