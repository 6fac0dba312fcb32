/*
 * Shows a chooser dialog listing Email, Facebook and Twitter for one item; a tap builds that
 * channel's share and then closes the dialog. onCreate fills the download links, website URL,
 * retailer name and app name from a cached list of default messages. With no cache file and a
 * network up, it requests them behind a spinner instead. buildShareText and buildEmailHtml read
 * those fields without filling them. Facebook sharing runs shareViaFacebookDialog at once when an
 * access token exists, or after a login whose callback calls it. name, caption and websiteUrl are
 * static, so the latest instance's values serve every instance.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.facebook.AccessToken;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.social.twitter.TwitterConstants;
import com.evrovia.allpointsrewards.core.twitter.session.SessionCleaner;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.SocialShareManager;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.allpointsrewards.model.ShareItItem;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TweetTextProvider extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Static, like caption: each new instance overwrites it, so every instance and the static
     * buildShareTitle read the values of the latest one.
     */
    private static String name;
    SessionCleaner sessionCleaner;
    public Context context;
    protected String imageUrl;
    protected ArrayList<ShareItItem> shareItems;
    protected String getTheAppMessage;
    protected String viaText;
    protected String retailerName;
    protected ArrayList<DefaultMessages> defaultMessages;
    protected String androidAppDownloadUrl;
    protected String appDownloadUrl;
    /**
     * Set only from cached default messages in onCreate; with no cache file it stays null or keeps
     * the value an earlier instance stored.
     */
    protected static String websiteUrl;
    private LoginManager loginManager;
    Bitmap bitmap;
    String shareMessage;
    public ProgressDialog progressDialog;
    private ListView listView;
    private int shareType;
    private String shareText;
    private static String caption;
    private final String pendingActionKey = "com.facebook.samples.hellofacebook:PendingAction";
    private com.facebook.CallbackManager callbackManager;
    private com.facebook.FacebookCallback<com.facebook.share.Sharer.Result> shareCallback = new FacebookShareCallback(this);

    /**
     * Constructor for Share It Text Provider
     *
     * @param context         current context
     * @param imageUrl        thumb-nail
     * @param caption         short-description
     * @param name            name
     * @param shareType       kind of item being shared
     * @param callbackManager Facebook callback manager
     */
    public TweetTextProvider(Context context, String imageUrl, String caption, String name,
                             final int shareType, com.facebook.CallbackManager callbackManager) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
        TweetTextProvider.caption = caption;
        TweetTextProvider.name = name;
        this.shareType = shareType;
        this.callbackManager = callbackManager;
    }

    /**
     * Joins name and caption, then appends a space and websiteUrl. Name "Cafe" with caption
     * "Latte" gives "Cafe, Latte " plus the URL. Name "Cafe" with caption "" gives "Cafe " plus
     * the URL. Both empty gives " " plus the URL.
     */
    public static String buildShareTitle() {
        String title = "";
        if (caption != null && name != null) {
            if (!name.isEmpty() && !caption.isEmpty()) {
                title = name + ", " + caption;
            } else {

                if (!name.isEmpty()) {
                    title = name;
                }
                // Here both are non-null but not both non-empty, so at most one of the two
                // assignments takes effect.
                if (!caption.isEmpty()) {
                    title = caption;
                }

            }
        } else {
            // Reached when name or caption is null, so at most one of the checks below can set the
            // title.
            title = "";
            if (name != null && !name.isEmpty()) {
                title = name;
            }
            if (caption != null && !caption.isEmpty()) {
                title = caption;
            }
        }
        title = title + " " + websiteUrl;
        return title;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_it_dialog_view);
        // Above Gingerbread, replaces this thread's StrictMode policy with one that permits every
        // operation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        try {
            // The file named by the defaultMessagesDetail string decides the path: present means
            // the fields are filled now, absent means a network request.
            boolean fileExist = CacheFiles.hasCachedFile(context,
                    context.getString(R.string.defaultMessagesDetail));
            if (fileExist) {
                defaultMessages = (ArrayList<DefaultMessages>) CacheFiles.loadList(context,
                        context.getString(R.string.defaultMessagesDetail));

                if (defaultMessages != null) {
                    // Each value is looked up by key in the cached list and stored as returned; no
                    // key is checked for presence here.
                    androidAppDownloadUrl = MessageLookup.findMessage(defaultMessages,
                            "AndroidAppDownloadURL");
                    appDownloadUrl = MessageLookup.findMessage(defaultMessages, "App_Download_URL");

                    getTheAppMessage = MessageLookup.findMessage(defaultMessages,
                            "GetTheAppMessage");

                    websiteUrl = MessageLookup.findMessage(defaultMessages, "WebSiteURL");
                    retailerName = MessageLookup.findMessage(defaultMessages,
                            "RetailerPublicName");
                    // Overwrites the global app name, which ErrorDialogLauncher uses as its dialog
                    // title, and viaText is built from the new value.
                    ServiceConfig.appName = MessageLookup.findMessage(defaultMessages, "AppName");
                    viaText = "via " + ServiceConfig.appName;
                }

            } else {
                try {
                    // The spinner appears only when a request is sent.
                    if (AllPointsUtils.hasConnectedNetwork(context)) {
                        this.showLoadingDialog();
                        com.evrovia.allpointsrewards.model.DefaultMessageRequest requestParams = AllPointsUtils
                                .createDefaultMessageRequest();
                        String requestBody = AllPointsUtils.toJson(requestParams);

                        // The response goes to DefaultMessagesListener and a failure to
                        // DefaultMessagesErrorListener, both given this instance. onCreate does
                        // not wait, so the share list below is built right away.
                        final GsonRequest<DefaultMessagesResponse> gsonObjectRequest = new GsonRequest<DefaultMessagesResponse>(
                                Request.Method.POST,
                                ComponentsEndpoints.defaultMessagesUrl,
                                requestBody,
                                DefaultMessagesResponse.class, new DefaultMessagesListener(this),
                                new DefaultMessagesErrorListener(this));

                        AllPointRewardsApplication.getInstance().addToRequestQueue(
                                gsonObjectRequest, "get_default_messages");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: positions 0, 1 and 2 must stay Email, Facebook and Twitter to match the
        // cases in onItemClick.
        shareItems = new ArrayList<>();
        ShareItItem shareItIt = new ShareItItem();
        shareItIt.setShareOnText("Email");
        shareItIt.setResId(R.drawable.email_icon);
        shareItems.add(shareItIt);

        shareItIt = new ShareItItem();
        shareItIt.setShareOnText("Facebook");
        shareItIt.setResId(R.drawable.facebook_icon);
        shareItems.add(shareItIt);

        shareItIt = new ShareItItem();
        shareItIt.setShareOnText("Twitter");
        shareItIt.setResId(R.drawable.twitter_icon);
        shareItems.add(shareItIt);

        final ShareItemAdapter shareItemAdapter = new ShareItemAdapter(this);
        listView.setAdapter(shareItemAdapter);
        shareItemAdapter.notifyDataSetChanged();

        // Login results reach FacebookLoginCallback through the callbackManager passed to the
        // constructor.
        loginManager = LoginManager.getInstance();
        FacebookLoginCallback fbCallBack = new FacebookLoginCallback(this);
        loginManager.registerCallback(callbackManager, fbCallBack);

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View item, int position,
                                  long id) {
        // The tapped position selects the channel; unknown positions do nothing except close the
        // chooser.
        switch (position) {
            case 0:
                // Email

                if (shareType == 0) {
                    // Types 0, 2, 3 or 4, and 5 pick the message text; any other type, such as 1,
                    // leaves shareMessage unchanged.
                    shareMessage = "Check out this deal ";
                } else if (shareType == 2) {
                    shareMessage = "My Reward";
                } else if (shareType == 3 || shareType == 4) {
                    shareMessage = "Check this out ";
                } else if (shareType == 5) {
                    shareMessage = "Check out this product";
                }

                buildEmailHtml();
                // With a null imageUrl the task finds no picture and the email carries text only.
                new ShareImageTask(this, imageUrl, (byte) 0).execute();
                SocialShareManager manager = new SocialShareManager(context);
                // The acknowledgement uses the share type, id and extra held in AppState, not this
                // dialog's shareType.
                manager.sendShareAcknowledgement("Email", AppState.shareType,
                        AppState.shareId, AppState.shareExtra);
                break;
            case 1:
                // Facebook
                if (AccessToken.getCurrentAccessToken() != null) {
                    shareViaFacebookDialog();
                } else {
                    // Log in with publish permission first; the login callback then shares
                    Activity activity = (Activity) context;
                    Collection<String> permissions = Arrays.asList("publish_actions");
                    loginManager.logInWithPublishPermissions(activity, permissions);
                }

                break;
            case 2:
                // Twitter
                try {

                    SocialShareManager shareManager = new SocialShareManager(context);
                    this.sessionCleaner = new SessionCleaner(this.context,
                            TwitterConstants.consumerKey,
                            TwitterConstants.consumerSecret);
                    // With an authorized Twitter session the tweet dialog opens with the image
                    // URL; otherwise authorize is started and no tweet dialog opens now.
                    if (this.sessionCleaner.isAuthorized()) {

                        shareManager.showTweetDialog(imageUrl);
                    } else {
                        this.sessionCleaner.authorize();
                    }

                    // Attached on both branches, after the authorize call, and given this dialog
                    // and the same SocialShareManager.
                    this.sessionCleaner.setCallback(new TwitterShareCallback(this, shareManager));
                } catch (Exception e) {
                    // Failures are written to twitter.txt as well as printed; the + "" turns a
                    // null message into the text "null".
                    AllPointsUtils.writeToSdcardFile("twitter.txt", e.getMessage() + "");
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Runs after every case, so the chooser closes once any row is tapped.
        dismiss();

    }

    /************************************************************************************/
    /* Build Share Text */
    /************************************************************************************/

    private String buildShareText() {

        // Types 0, 2 and 5 share the retailer text, while 3 and 4 each have their own. Any other
        // type leaves the shareText field as it was: null until a matching type has run, otherwise
        // the last text built.
        if (shareType == 0 ||
                shareType == 2 ||
                shareType == 5) {


            shareText = "Available at participating "
                    + retailerName
                    + " locations. Download "
                    + ServiceConfig.appName
                    + " mobile app. Get your chance to SAVE and WIN PRIZES with this FREE app";

        } else if (shareType == 3) {
            shareText = "I find places near me where it's fun to SHOP, SAVE and WIN with my "
                    + ServiceConfig.appName + " mobile app";
        } else if (shareType == 4) {
            shareText = "It's fun to SHOP, SAVE and WIN  with my "
                    + ServiceConfig.appName + " mobile app. I hope this place joins soon!";

        }

        return shareText;
    }

    /************************************************************************************/
    /* Build Share Arguments */
    /************************************************************************************/


    final String buildEmailHtml() {

        // Split on "|": the first part precedes the Android link, the second the App_Download_URL
        // link. Trailing empty parts are dropped, so "Get it|" yields one element, and a missing
        // part is skipped.
        String[] appLinkLabels = null;
        // A null getTheAppMessage leaves appLinkLabels null, and the whole app-link section is
        // skipped.
        if (getTheAppMessage != null) {
            appLinkLabels = getTheAppMessage.split("[|]");
        }
        final StringBuilder builder = new StringBuilder();
        // With name "Deal" and caption "Half off" the start is "<b>Deal</b> <br/>Half off<br/>
        // <br/>". The share text, the via link and the app links follow.
        builder.append("<b>");
        if (name != null) {
            builder.append(name);
        }
        if (caption != null) {
            builder.append("</b> <br/>");
            builder.append(caption);
        }
        builder.append("<br/> <br/>");
        builder.append(buildShareText());
        builder.append("<br/><br/>");
        builder.append("<a href=\"");
        builder.append(websiteUrl);
        builder.append("\">");
        builder.append(viaText);
        builder.append("</a>");
        builder.append("<br/><br/>");
        if (appLinkLabels != null) {

            // isNotBlank also skips a label made only of spaces: " |Get it" adds only the second
            // link, pointing at appDownloadUrl.
            if (appLinkLabels.length > 0 && org.apache.commons.lang3.StringUtils.isNotBlank(appLinkLabels[0])) {
                builder.append(appLinkLabels[0]);
                builder.append("<br/> <a href=\"");
                builder.append(androidAppDownloadUrl);
                builder.append("\">");
                builder.append(androidAppDownloadUrl);
                builder.append("</a>");
                builder.append("<br/>");

            }

            if (appLinkLabels.length > 1 && org.apache.commons.lang3.StringUtils.isNotBlank(appLinkLabels[1])) {
                builder.append(appLinkLabels[1]);
                builder.append("<br/> <a href=\"");
                builder.append(appDownloadUrl);
                builder.append("\">");
                builder.append(appDownloadUrl);
                builder.append("</a>");

            }
        }

        return builder.toString();

    }

    /************************************************************************************/
    /* Show Loading Dialog */
    /************************************************************************************/

    public final void showLoadingDialog() {
        try {

            // Above Gingerbread MR1 the dialog uses the Holo light theme; older versions use the
            // default theme.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Each call creates a new dialog and stores it, so dismissLoadingDialog closes
                // only the most recent one.
                progressDialog = new ProgressDialog(context,
                        AlertDialog.THEME_HOLO_LIGHT);
            } else {
                progressDialog = new ProgressDialog(context);
            }

            progressDialog.setProgressStyle(ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);

            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************/
    /* Dismiss Loading Dialog */
    /************************************************************************************/

    public final void dismissLoadingDialog() {
        try {
            // Closes only a dialog that is showing, so calling it twice or before any show does
            // nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares via the Facebook share dialog, or via a web dialog when it can't be shown.
     */
    final void shareViaFacebookDialog() {
        // Needs context to be an Activity, since the ShareDialog is built on it; another Context
        // throws ClassCastException.
        final com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(
                (Activity) context);
        // Results of the native dialog reach shareCallback, a FacebookShareCallback, through
        // callbackManager.
        shareDialog.registerCallback(callbackManager, this.shareCallback);

        // Chooses the path below: the native share dialog when it can show link content, otherwise
        // a web dialog built from a parameter bundle.
        boolean canShowLinkContent = com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class);
        final ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentTitle(name);
        builder.setContentDescription(buildShareText());
        // websiteUrl and imageUrl are set only when non-null, because Uri.parse throws
        // NullPointerException on null.
        if (websiteUrl != null) {
            builder.setContentUrl(Uri.parse(websiteUrl));
        }
        if (imageUrl != null) {
            builder.setImageUrl(Uri.parse(imageUrl));
        }
        ShareLinkContent content = builder.build();
        if (canShowLinkContent) {
            shareDialog.show(content);
        } else {
            Bundle params = new Bundle();
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(imageUrl)) {
                params.putString("picture", imageUrl);
            }
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(name)) {
                params.putString("name", name);
            }
            // caption is checked only for null, so an empty caption is still sent, while picture,
            // name and description need non-empty values.
            if (caption != null) {
                params.putString("caption", caption);
            }
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(buildShareText())) {
                params.putString("description", buildShareText());
            }
            // Gives an actions entry of the form {"name":"Get this app","link":websiteUrl}; putOpt
            // leaves out link when websiteUrl is null.
            JSONObject propertiesObject = new JSONObject();
            try {
                propertiesObject.put("name", "Get this app");
                propertiesObject.putOpt("link", websiteUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.putString("actions", propertiesObject.toString());

            // Shown with a translucent, title-less theme; its completion goes to
            // FacebookPostCallback, which is given this instance.
            WebDialog webDialog = new WebDialog(context, "share", params, android.R.style.Theme_Translucent_NoTitleBar,
                    new FacebookPostCallback(this));
            webDialog.show();
        }
    }
}
