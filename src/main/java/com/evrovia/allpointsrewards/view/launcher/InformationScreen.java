/*
 * Shows informational content in one WebView and chooses the source from intent extras: inline
 * HTML, a generated page around a product image URL, a remote page, or help and about-us text
 * looked up in cached default messages. When the cache file is missing, it posts a network
 * request, and the success listener hands the response to onDefaultMessagesLoaded, which renders
 * and caches it. The public shouldOverrideUrl and interceptRequest methods collect video links
 * into videoUrls and start playback or open a mail chooser. When content is missing, an OK dialog
 * appears, and its button closes the screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.sidebar.SidebarController;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.AboutUs;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to display Web View Pages
 * 
 * Class consists of following things
 * 
 * - Adding Menu Options
 * - Implementing show HowTo Videos
 */

@SuppressWarnings({"unchecked"})
public class InformationScreen extends NavDrawerBaseActivity implements DialogListener {

	private WebView webView;
	// Filled from the cache file or from the network response, and searched by the type extra and
	// by the HTMLStyle key.
	protected ArrayList<DefaultMessages> defaultMessages;
	private DialogListener dialogListener;
	// Set to 1 when the network answer is null or has no default messages.
	protected int loadState;
	protected DefaultMessagesResponse defaultMessagesResponse;
	private String type;
	private String htmlContent;
	private HandlerHelper loadingIndicator;
	private String dialogMessage, dialogButtonText;
	// Always looked up by the same view id as webView, so both fields refer to the one WebView in
	// the layout.
	private WebView detailWebView;
	// Distinct URLs in first-seen order. Playback always uses element 0, so after two different
	// links arrive, the first one is still the one played.
	protected ArrayList<String> videoUrls;

	// When true, the next youtube.com URL without iframe markup clears it and replays the first
	// video.
	protected boolean videoPlayed;
	private boolean isAboutUs;
	private ArrayList<AboutUs> aboutUsList;
	private String contentType;
	private String infoValue;
	// Static, so it outlives the instance. Each not-available dialog replaces it, and onDestroy
	// clears it.
	public static AlertDialogHelper infoDialogHelper;
	// Assigned only when the options menu is created, so it is null before onCreateOptionsMenu
	// runs.
	private MenuItem doneMenuItem;

	@Override
	protected final void openCheckIn() {
		startActivity(new Intent(this, CheckInScreen.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate so the inherited flag already holds this value while the base
		// class's onCreate runs.
		redirectOnNoLocation = false;

		super.onCreate(savedInstanceState);
		AllPointsUtils.executeBackgroundTask("InappHTML");
		activityContext = this;
		dialogListener = this;
		super.setContentView(R.layout.information_screen);

		loadingIndicator = new HandlerHelper(this);
		loadingIndicator.initHandler();
		connectivityListener = loadingIndicator;

		isAboutUs = getIntent().getBooleanExtra("isAboutUs", false);
		contentType = getIntent().getStringExtra("ContenType");
		// getExtras() is dereferenced directly, so the launching intent must carry at least one
		// extra.
		type = 	getIntent().getExtras().getString("type");
		videoUrls = new ArrayList<String>();
		infoValue = getIntent().getExtras().getString("InfoValue");
		webView = (WebView) findViewById(R.id.informationWebview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundColor(getResources().getColor(R.color.main_app_bg));
		// The touch listener and content client set here are replaced by loadWebPage whenever a
		// remote page is loaded.
		webView.setOnTouchListener(new InformationContentTouchListener(this));
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new InformationWebViewClient(this));

	}

	// Content is chosen and loaded here rather than in onCreate, and the barcode branch depends on
	// doneMenuItem. The branches are tested in order and only the first match runs, so
	// navigateFromPlacesDetailScreen wins over every later extra.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.information_menu, menu);
		doneMenuItem = menu.findItem(R.id.action_done);
		// Renders the "information" extra as inline HTML with zoom and plugins enabled.
		if (getIntent().getBooleanExtra("navigateFromPlacesDetailScreen", false)) {
			setToolbarTitle(getIntent().getStringExtra("headerValue"));
			htmlContent = getIntent().getExtras().getString("information");
			if (StringUtils.isNotBlank(htmlContent)) {
				webView.setWebChromeClient(new WebChromeClient());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.loadData(htmlContent, "text/html; charset=UTF-8", null);
				webView.setBackgroundColor(getResources().getColor(R.color.main_app_bg));
			} else {
				showInfoNotAvailable();
			}

		} else if (getIntent().getExtras().getString("partnerDealName") != null
				&& StringUtils.equals(getIntent().getExtras().getString("partnerDealName"), "MPhoria")) {
			// For the matching partner deal name, the partnerDealUrl extra is opened as a page.
			if (getIntent().getExtras().getString("partnerDealUrl") != null) {
				loadWebPage(getIntent().getStringExtra("partnerDealUrl"));
			} else {
				showInfoNotAvailable();
			}

		} else if (getIntent().getBooleanExtra("navigateFromProductDetailScreen", false)) {
			setToolbarTitle(getIntent().getStringExtra("productName"));

			if (getIntent().getExtras().getString("IngredientsUrl") != null) {
				String htmlString = getIntent().getStringExtra("IngredientsUrl");
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				float width = size.x;
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Scales the image width by screen density. For a 1080 px wide screen, medium
				// density keeps 1080, high density gives 720, and every other density gives 540.
				switch (metrics.densityDpi) {
					case DisplayMetrics.DENSITY_MEDIUM:
						break;
					case DisplayMetrics.DENSITY_HIGH:
						width = (float) (width / 1.5);
						break;
					default:
						width = width /2;
						break;
				}

				String shtml = "<html><head><title>Example</title><meta name=\"viewport\"\"content=\"width=" + width
						+ ", initial-scale=0.65 \" /></head>";
				// The image URL is HTML-escaped so quotes or ampersands in it cannot break out of
				// the src attribute.
				shtml = "<body><center><img width=\"" + width + "\" src=\"" + TextUtils.htmlEncode(htmlString)
						+ "\" /></center></body></html>";

				detailWebView = (WebView) findViewById(R.id.informationWebview);
				detailWebView.getSettings().setBuiltInZoomControls(true);
				detailWebView.loadData(shtml, "text/html; charset=UTF-8", null);
				detailWebView.setBackgroundColor(getResources().getColor(R.color.main_app_bg));
			} else {
				showInfoNotAvailable();
			}

		} else if (StringUtils.equalsIgnoreCase(getIntent().getStringExtra("ScreenName"), "Convine")) {
			setToolbarTitle(getIntent().getStringExtra("headerValue"));
			loadWebPage(getIntent().getStringExtra("convineUrl"));

		} else if (StringUtils.equals(getIntent().getStringExtra("ScreenName"), "BarcodeScannerActivty")) {
			setToolbarTitle(getIntent().getStringExtra("headerValue"));
			// The done action is made visible only for the product form page and hidden for the
			// learn-more page.
			doneMenuItem.setVisible(true);
			loadWebPage(getIntent().getStringExtra("productFormUrl"));
		} else if (StringUtils.equals(getIntent().getStringExtra("ScreenName"), "NPC Learn More")) {
			setToolbarTitle(getIntent().getStringExtra("headerValue"));
			doneMenuItem.setVisible(false);
			loadWebPage(getIntent().getStringExtra("link"));

		} else if (isAboutUs) {
			try {
				// About-us content is read from the cache file when one exists, with no network
				// request.
				if (CacheFiles.hasCachedFile(activityContext,
						activityContext.getString(R.string.aboutUsDetail))) {
					aboutUsList = (ArrayList<AboutUs>) CacheFiles.loadList(
							activityContext, activityContext
									.getString(R.string.aboutUsDetail));
					// contentType must be non-null here. With "HTML", the looked-up text is loaded
					// as markup; any other value treats it as a URL for loadWebPage.
					if (contentType.equalsIgnoreCase("HTML")) {
						htmlContent = MessageLookup.getAboutUsContent(aboutUsList,
								infoValue);
						if (StringUtils.isNotBlank(htmlContent)) {
							webView
								.loadData(htmlContent, "text/html; charset=UTF-8", null);
						} else {
							showInfoNotAvailable();
						}
					} else {

						htmlContent = MessageLookup
								.getAboutUsContent(
										aboutUsList,
										infoValue);
						detailWebView = (WebView) findViewById(R.id.informationWebview);
						detailWebView.getSettings().getJavaScriptEnabled();
						detailWebView.getSettings().setLoadWithOverviewMode(true);
						detailWebView.getSettings().setUseWideViewPort(true);
						detailWebView.getSettings().setBuiltInZoomControls(true);
						detailWebView.setBackgroundColor(getResources().getColor(R.color.main_app_bg));
						loadWebPage(htmlContent);
					}						
				} else {
					// On a cache miss, message 1 is sent before the fetch, and
					// onDefaultMessagesLoaded later sends message 2 on every path.
					loadingIndicator.sendMessage(1);
					fetchDefaultMessages();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try block, so back navigation is shown for about-us even when loading
			// failed.
			showBackNavigation();
		}
		else {
			try {
				if (CacheFiles.hasCachedFile(activityContext,
						activityContext.getString(R.string.defaultMessagesDetail))) {
					defaultMessages = (ArrayList<DefaultMessages>) CacheFiles.loadList(
							activityContext, activityContext.getString(R.string.defaultMessagesDetail));
					// From the home screen, the message for type is treated as a URL and loaded as
					// a help page, with the drawer toggle instead of back navigation.
					if (getIntent().getBooleanExtra("navigateFromHomeScreen", false)) {
						setToolbarTitle("Help");
						htmlContent = MessageLookup.findMessage((List) defaultMessages,
								type);
						detailWebView = (WebView) findViewById(R.id.informationWebview);
						detailWebView.getSettings().setJavaScriptEnabled(true);

						detailWebView.setBackgroundColor(getResources().getColor(R.color.main_app_bg));
						detailWebView.setOnLongClickListener(new InformationLongClickListener(this));
						loadWebPage(htmlContent);
						showDrawerToggle();
					}

					else {
						if (getIntent().getBooleanExtra("navigateFromJoinScreen", false)) {
							setToolbarTitle("Terms & Condition");
						}
						// Otherwise the message is rendered inline with the shared style entry.
						showMessageContent();
					}

				} else {
					loadingIndicator.sendMessage(1);
					// The title is set before fetching so it is already in place while the request
					// runs.
					if (getIntent().getBooleanExtra("navigateFromJoinScreen", false)) {
						setToolbarTitle("Terms & Condition");
					}
					fetchDefaultMessages();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning true lets the inflated menu be displayed.
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		super.onMenuOpened(featureId, menu);
		// Returns false after the base class handles the event, which tells Android not to open
		// the menu panel.
		return false;
	}

	// Treats its argument as a URL, whatever the parameter name says. It loads that URL into the
	// shared WebView with wide viewport, overview mode, zoom, JavaScript and plugins enabled, then
	// installs a new touch listener, a WebChromeClient and InformationSslWebViewClient over the
	// clients set in onCreate.
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebPage(String htmlContent) {
		detailWebView = (WebView) findViewById(R.id.informationWebview);
		detailWebView.getSettings().setLoadWithOverviewMode(true);
		detailWebView.getSettings().setUseWideViewPort(true);
		detailWebView.getSettings().setBuiltInZoomControls(true);
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		detailWebView.setBackgroundColor(getResources().getColor(R.color.main_app_bg));
		detailWebView.loadUrl(htmlContent);
		detailWebView.setOnTouchListener(new InformationTouchListener(this));
		detailWebView.setWebChromeClient(new WebChromeClient());
		detailWebView.setWebViewClient(new InformationSslWebViewClient(this));
	}

	// Does nothing when the list is empty or no id can be extracted from the first URL. Otherwise
	// it launches PlayerViewDemoActivity with the extracted id in the VideoUrl extra.
	protected final void playFirstVideo() {
		if (videoUrls != null && !videoUrls.isEmpty()) {
			String videoId = AllPointsUtils.extractYoutubeId(videoUrls.get(0));
			if (!TextUtils.isEmpty(videoId)) {
				Intent intent = new Intent(this, PlayerViewDemoActivity.class);
				intent.putExtra("VideoUrl", videoId);
				startActivity(intent);
			}
		}

	}

	// Returns true when the URL was handled here and false when the WebView should load it.
	// Handled URLs are a youtube.com link with an extractable id, a get_video_info request, or a
	// mailto link. Only the exact http prefix is matched, so an https link to the same host skips
	// the first branch.
	public final boolean shouldOverrideUrl(String url) {

		if (url.startsWith("http://www.youtube.com/")) {
			String youTubeId = AllPointsUtils.extractYoutubeId(url);
			if (!TextUtils.isEmpty(youTubeId)) {
				if (!videoUrls.contains(url)) {
					videoUrls.add(url);
				}
				playFirstVideo();
				return true;
			} else {
				if (url.startsWith("http://www.youtube.com/get_video_info?")) {
					if (!videoUrls.contains(url)) {
						videoUrls.add(url);
					}
					playFirstVideo();
					return true;
				}
			}
		} else {
			if (url.startsWith("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", StringUtils.removeStart(url, "mailto:"), null));
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				startActivity(Intent.createChooser(intent, "Send email..."));
				return true;
			}
		}

		// youtube.com URLs that reach this point without iframe markup reset videoPlayed and
		// replay the first collected video, while the method still returns false.
		if (!url.contains("<iframe")) {
			if (url.contains("<iframe") == false && url.contains("youtube.com")
					&& videoPlayed == true) {
				videoPlayed = false;
				playFirstVideo();
			} else {
				if (url.contains("<iframe") == false && url.contains("youtube.com")
						&& url.contains("")) {
					videoPlayed = false;
					playFirstVideo();
				}
			}
		}
		return false;
	}

	// Follows the same routing as shouldOverrideUrl but runs only for its side effects. It always
	// returns null, so the WebView fetches every resource itself, and a mailto URL still opens the
	// chooser.
	public final WebResourceResponse interceptRequest(String url) {
		Log.d("Url", url);
		if (url.startsWith("http://www.youtube.com/")) {
			String youTubeId = AllPointsUtils.extractYoutubeId(url);
			if (!TextUtils.isEmpty(youTubeId)) {
				if (!videoUrls.contains(url)) {
					videoUrls.add(url);
				}
				playFirstVideo();

				return null;
			} else {
				if (url.startsWith("http://www.youtube.com/get_video_info?")) {
					if (!videoUrls.contains(url)) {
						videoUrls.add(url);
					}
					playFirstVideo();

					return null;
				}
			}
		} else {
			if (url.startsWith("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", StringUtils.removeStart(url, "mailto:"), null));
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				startActivity(Intent.createChooser(intent, "Send email..."));
			}
		}

		if (!url.contains("<iframe")) {
			// Unlike shouldOverrideUrl, this replays only when videoPlayed is already true.
			if (url.contains("<iframe") == false && url.contains("youtube.com") && videoPlayed) {
				videoPlayed = false;
				playFirstVideo();
			}
		}
		return null;
	}

	// Prepends the HTMLStyle message to the message for type before loading it, and shows the
	// not-available dialog when the type message is blank.
	private void showMessageContent() {
		String style = MessageLookup
				.findMessage((List) defaultMessages,
						"HTMLStyle");
		htmlContent = MessageLookup.findMessage((List) defaultMessages, type);
		if (StringUtils.isNotBlank(htmlContent)) {
			webView.loadData(style + htmlContent, "text/html; charset=UTF-8", null);
		} else {
			showInfoNotAvailable();
		}
	}

	// Sends nothing without a connected network, so onDefaultMessagesLoaded is not reached from
	// this call.
	private void fetchDefaultMessages() {
		if (AllPointsUtils.hasConnectedNetwork(activityContext)) {

			// A POST whose JSON body comes from createDefaultMessageRequest. Both listeners are
			// given this activity so they can call back into it.
			GsonRequest<DefaultMessagesResponse> objGsonRequest = new GsonRequest<DefaultMessagesResponse>(
					Request.Method.POST, ComponentsEndpoints.defaultMessagesUrl, AllPointsUtils.toJson(
							AllPointsUtils.createDefaultMessageRequest()), DefaultMessagesResponse.class,
					new InformationMessagesSuccessListener(this), new InformationMessagesErrorListener(this));
			// Queued on the application's shared request queue under the tag get_default_messages.
			AllPointRewardsApplication.getInstance().addToRequestQueue(objGsonRequest,
					"get_default_messages");
		}
	}

	// The response is written to the cache only when both its default-message list and its
	// about-us list are non-empty.
	public final void onDefaultMessagesLoaded(DefaultMessagesResponse response) {

		try {
			if (response != null) {
				defaultMessagesResponse = response;
				defaultMessages = defaultMessagesResponse.getDefaultMessages();
				if (!defaultMessagesResponse.getDefaultMessages().isEmpty() && !defaultMessagesResponse.getAboutUs().isEmpty()) {
					AllPointsUtils.cacheContentFiles(activityContext, defaultMessagesResponse.getAboutUs(), defaultMessagesResponse.getDefaultMessages());
				}
				if (isAboutUs) {
					// The about page comes from this answer, as the cache is written in the background.
					loadingIndicator.sendMessage(2);
					// Uses the about-us list from the response directly, following the same
					// HTML-or-URL choice as the cached path.
					htmlContent = MessageLookup.getAboutUsContent(defaultMessagesResponse.getAboutUs(), infoValue);
					if (StringUtils.isBlank(htmlContent)) {
						showInfoNotAvailable();
					} else if (contentType.equalsIgnoreCase("HTML")) {
						webView.loadData(htmlContent, "text/html; charset=UTF-8", null);
					} else {
						loadWebPage(htmlContent);
					}
					return;
				}
				// The non-empty message list is rendered first, then message 2 is sent and the
				// lists are cached.
				if (defaultMessages != null && !defaultMessages.isEmpty()) {
					showMessageContent();
					loadingIndicator.sendMessage(2);
					AllPointsUtils.cacheContentFiles(activityContext, defaultMessagesResponse.getAboutUs(), defaultMessagesResponse.getDefaultMessages());
				} else {
					loadingIndicator.sendMessage(2);
					// An empty list and a null response both end the same way: message 2,
					// loadState set to 1, and the not-available dialog.
					loadState = 1;
					showInfoNotAvailable();
				}
			} else {
				loadingIndicator.sendMessage(2);
				loadState = 1;
				showInfoNotAvailable();
			}

		} catch (Exception e) {
			// Message 2 is still sent when an exception occurs, so the sequence started by message
			// 1 always gets its closing message.
			loadingIndicator.sendMessage(2);
			e.printStackTrace();
		}

	}

	// Builds a new static helper each time, so onDialogButtonClicked dismisses the most recently
	// shown dialog.
	private void showInfoNotAvailable() {
		dialogMessage = activityContext.getString(R.string.infoNotAvailableText);
		dialogButtonText = activityContext.getString(R.string.okDialogBtnText);
		infoDialogHelper = new AlertDialogHelper(dialogListener, activityContext);
		infoDialogHelper.showOkDialog(dialogMessage, dialogButtonText);
	}

	@Override
	public final void onDialogButtonClicked(int screenbehavior) {
		
		// Button value 0 dismisses the dialog and leaves the screen through onBackPressed; other
		// values are ignored.
		switch (screenbehavior) {
			case 0:
				infoDialogHelper.dismiss();onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {

		Log.d("Cleanup", "InformationScreen");
		defaultMessages = null;
		// The static helper is cleared here because it holds this activity as listener and context
		// beyond the instance's lifetime.
		infoDialogHelper = null;
		dialogListener = null;
		webView = null;
		detailWebView = null;
		type = null;
		htmlContent = null;
		defaultMessagesResponse = null;
		dialogMessage = null;
		dialogButtonText = null;

		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Reassigned on every resume, not only in onCreate, so both inherited fields refer to this
		// instance whenever it returns to the foreground.
		connectivityListener = loadingIndicator;
		activityContext = this;
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView's own processing together with the activity.
		webView.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// Leaving how-to content starts the dashboard with CLEAR_TOP, which removes the activities
		// stacked above an existing dashboard.
		if (StringUtils.equals(type, "AndroidHowToContent")) {
			Intent intent = new Intent(this, MyDashboardScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			super.onBackPressed();
		}
		// The sidebar's last action is cleared before the screen goes back.
		SidebarController.lastAction = null;
		super.onBackPressed();
	}
}
