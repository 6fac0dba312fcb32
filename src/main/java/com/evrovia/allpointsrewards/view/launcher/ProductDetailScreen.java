/*
 * Shows a single product in an activity. onCreate sets the layout, wires the views and posts a
 * detail request; showProductDetail then fills the media pager, the texts, the ratings, the web
 * view and the category rows from the returned ProductDetail. Favorite and rating edits only
 * change local fields, which are checked against their initial values in onPause and sent in one
 * request. Other screens pass results back through the static flags feedbackUpdated and
 * needsRefresh and through AppState, which onResume reads. The places, deals and rewards rows
 * share the static AppState.detailNavigationMode, which switches between a direct launch and a
 * launch through FakeLauncherActivity.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.AnalyticsEventTask;
import com.evrovia.allpointsrewards.core.utility.AnalyticsTrackingFactory;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.viewpagerindicator.CirclePageIndicator;
import com.evrovia.allpointsrewards.model.AnalyticsEventsTrackingData;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.allpointsrewards.model.PlacesRequest;
import com.evrovia.allpointsrewards.model.ProductDetail;
import com.evrovia.allpointsrewards.model.ProductDetailCategories;
import com.evrovia.allpointsrewards.model.ProductFavoriteRatingResponse;
import com.evrovia.allpointsrewards.model.ProductRequest;
import com.evrovia.allpointsrewards.model.RewardContents;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Product detail screen: images and video, offer, brand, ratings, the places, deals and rewards
 * rows of the product, its information and ingredients, feedback, favorite and the user's own
 * rating. Favorite and rating changes are sent when the screen is left.
 */
public class ProductDetailScreen extends NavDrawerBaseActivity {

    static final String TAG = ProductDetailScreen.class.getSimpleName();

    /**
     * Set by ProductFeedbackFormScreen once feedback on a product is saved.
     */
    public static boolean feedbackUpdated;
    /**
     * Set by ClaimItScreen after a deal is claimed; the details are loaded again on resume.
     */
    public static boolean needsRefresh;

    /**
     * Stays null until a load succeeds; performAction and the favorite menu check it, so taps made
     * before then do nothing.
     */
    protected ProductDetail productDetail;
    /**
     * 1 when the details could not be loaded; OK on the message then leaves the screen.
     */
    int loadState = -1;
    // Image urls of the pager, the video thumbnail included
    protected ArrayList<String> pagerItems = new ArrayList<String>();
    // Unique id of the product's video, handed to the player
    String videoUrl;
    /**
     * Built from the video id; instantiatePage compares each pager url with it to decide which
     * page gets the play button.
     */
    String videoThumbnailUrl;
    ScrollView scrollContainer;
    // Bar of the rating dialog
    RatingBar ratingBar;
    /**
     * Current favorite state shown by the menu icon. It differs from initialFavorite only between
     * a toggle and the next onPause.
     */
    boolean isFavorite;
    /**
     * Last state sent to or read from the server. It is set on load and reset in onPause, so each
     * change is sent only once.
     */
    private boolean initialFavorite;
    /**
     * Rating shown on the user bar; the dialog's OK copies the dialog bar's value here.
     */
    private float userRating;
    private float initialRating;
    /**
     * Inflated once with no parent and reused by every rating dialog.
     */
    private View ratingView;
    private ViewPager imagePager;
    private ProductDetailPagerAdapter pagerAdapter;
    private ImageLoader imageLoader;
    /**
     * Also installed as the connectivity listener, here and again in onResume.
     */
    private HandlerHelper helper;
    private RelativeLayout progressLayout;
    private LinearLayout contentLayout;
    private TextView productNameText;
    private TextView productOfferText;
    private TextView brandText;
    private RatingBar avgRatingBar;
    private RatingBar userRatingBar;
    private WebView infoWebView;
    private MenuItem favoriteMenuItem;
    /**
     * Read from the "fromNotificationClick" extra; it decides the extra default-messages request
     * and where OK on a load error leads.
     */
    private boolean fromNotification;
    /**
     * True only after a successful load; onResume uses it to decide whether to ask again.
     */
    private boolean dataObtained;
    /**
     * Set when registration is opened from this screen, so the next onResume reloads the details
     * for the logged-in user.
     */
    private boolean registrationPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllPointsUtils.executeBackgroundTask("ProductDetails");
        // activityContext is a base-class field that the network and dialog helpers below read;
        // onResume sets it again.
        activityContext = this;
        // Sets the content view, so it runs before any findViewById below.
        reloadSidebar();
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
        helper = new HandlerHelper(this);
        helper.initHandler();
        // Marks the screen as just created, so the first onResume does not send a second request;
        // onPause clears it.
        isActive = true;
        connectivityListener = helper;
        fromNotification = getIntent().getBooleanExtra("fromNotificationClick", false);

        scrollContainer = (ScrollView) findViewById(R.id.productDetailScrollView);
        imagePager = (ViewPager) findViewById(R.id.productImagePager);
        productNameText = (TextView) findViewById(R.id.txtProductName);
        productOfferText = (TextView) findViewById(R.id.txtProductOffer);
        brandText = (TextView) findViewById(R.id.txtProductBrand);
        avgRatingBar = (RatingBar) findViewById(R.id.productAvgRatingBar);
        userRatingBar = (RatingBar) findViewById(R.id.productUserRatingBar);
        infoWebView = (WebView) findViewById(R.id.productInfoWebView);
        // The web view never takes focus, and its transparent background lets the layout's own
        // background show behind the HTML.
        infoWebView.setFocusable(false);
        infoWebView.setBackgroundColor(Color.TRANSPARENT);
        // Rating, video and feedback rows each get a listener holding this screen, which calls
        // back into the package methods below.
        findViewById(R.id.productRatingLayout).setOnClickListener(new ProductRatingClickListener(this));
        findViewById(R.id.productVideoLayout).setOnClickListener(new ProductDetailVideoClickListener(this));
        findViewById(R.id.productFeedbackLayout).setOnClickListener(new ProductDetailActionClickListener(this));
        // The rating dialog's view is built once; the bar is preset before each showing.
        ratingView = getLayoutInflater().inflate(R.layout.product_rating_dialog, null);
        ratingBar = (RatingBar) ratingView.findViewById(R.id.productRatingBar);

        setToolbarTitle("Products");
        if (getIntent().getStringExtra("productName") != null) {
            setSubtitle(getIntent().getStringExtra("productName"));
        }
        // Content stays hidden until a response arrives; loadProductDetails closes the progress
        // itself only when offline.
        showProgress();
        loadProductDetails();
        // A screen opened from a notification also fetches the default messages once.
        if (fromNotification && AllPointsUtils.hasConnectedNetwork(activityContext)) {
            // This request uses the tag "get_default_messages", so the cancelAll in onStop does
            // not touch it.
            GsonRequest<DefaultMessagesResponse> defaultMessagesRequest = new GsonRequest<>(Request.Method.POST,
                    ComponentsEndpoints.defaultMessagesUrl,
                    AllPointsUtils.toJson(AllPointsUtils.createDefaultMessageRequest()),
                    DefaultMessagesResponse.class,
                    new DefaultMessagesListener2(this),
                    new ProductDetailQuietErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(defaultMessagesRequest, "get_default_messages");
        }
    }

    @Override
    protected final void reloadSidebar() {
        // Each call replaces the view tree, so the progress and content layouts are looked up
        // again here and not in onCreate.
        super.setContentView(R.layout.product_detail_screen);
        progressLayout = (RelativeLayout) findViewById(R.id.productDetailProgressLayout);
        contentLayout = (LinearLayout) findViewById(R.id.productDetailContentLayout);
        refreshSidebar();
    }

    /**
     * Asks for the product of the "productId" extra, at the "placeId" place when one is given.
     * Offline nothing is sent and the progress is closed.
     */
    private void loadProductDetails() {
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
            ProductRequest request = ProductRequests.createProductByIdRequest(activityContext,
                    getIntent().getStringExtra("productId"));
            // placeId is null when the extra is absent.
            request.setPlaceId(getIntent().getStringExtra("placeId"));
            GsonRequest<ProductDetail> detailRequest = new GsonRequest<>(Request.Method.POST,
                    ProductsEndpoints.productDetailsUrl,
                    AllPointsUtils.toJson(request),
                    ProductDetail.class,
                    new ProductDetailResponseListener(this),
                    new ProductDetailErrorListener(this));
            // The tag lets onStop cancel a pending detail load.
            AllPointRewardsApplication.getInstance().addToRequestQueue(detailRequest, "product_detail_screen_requests");
        } else {
            // Offline the screen shows empty content with no message; dataObtained stays false, so
            // a later resume after a pause asks again.
            dismissProgress();
        }
    }

    /**
     * Fills the screen from the details. A server error shows its message instead; with code
     * "ERR-001" on a screen opened from a dashboard notification, that notification is removed.
     */
    final void showProductDetail(ProductDetail details) {
        Log.d(TAG, "Received ProductDetail");
        // Success requires both the error code and the error message to be empty; either one alone
        // routes to the error branch.
        if (StringUtils.isEmpty(details.getErrorCode()) && StringUtils.isEmpty(details.getErrorMessage())) {
            productDetail = details;
            // Set before filling, so a failure inside the try still stops onResume from asking
            // again.
            dataObtained = true;
            try {
                AnalyticsEventTask analyticsTask = new AnalyticsEventTask();
                // The "Click" analytics event runs on the thread pool, off the main thread.
                analyticsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new AnalyticsEventsTrackingData[] {AnalyticsTrackingFactory.forProduct(productDetail, "Click")});

                // Images and the video thumbnail make the pager pages; the product image is the
                // one page when the media list gives none.
                pagerItems.clear();
                // Reset so a reload that has no video hides the video row.
                videoUrl = null;
                if (productDetail.getProductMediaInfo() != null) {
                    for (RewardContents content : productDetail.getProductMediaInfo()) {
                        if (StringUtils.equalsIgnoreCase(content.getContentType(), "ProductImages")) {
                            pagerItems.add(content.getUrl());
                        }
                        if (StringUtils.equalsIgnoreCase(content.getContentType(), "ProductVideos")) {
                            // With several video entries, the last one sets videoUrl and
                            // videoThumbnailUrl, while every thumbnail still becomes a page.
                            videoUrl = content.getVideoUniqueId();
                            // For a video id "abc" the thumbnail is the host string followed by
                            // "abc/hqdefault.jpg".
                            videoThumbnailUrl = getString(R.string.video_thumbnail_host_uri) + videoUrl + "/hqdefault.jpg";
                            pagerItems.add(videoThumbnailUrl);
                        }
                    }
                }
                if (pagerItems.isEmpty() && StringUtils.isNotBlank(productDetail.getImageName())) {
                    pagerItems.add(productDetail.getImageName());
                }
                // A new adapter is set on each load, so the pager reads the current pagerItems.
                pagerAdapter = new ProductDetailPagerAdapter(this);
                imagePager.setAdapter(pagerAdapter);
                imagePager.setOnTouchListener(new ProductDetailTouchListener(this));
                // The dot indicator is attached only with two or more pages; a single image shows
                // no dots.
                if (pagerItems.size() > 1) {
                    ((CirclePageIndicator) findViewById(R.id.productPageIndicator)).setViewPager(imagePager);
                }
                findViewById(R.id.productVideoLayout).setVisibility(StringUtils.isNotBlank(videoUrl) ? View.VISIBLE : View.GONE);

                productNameText.setText(productDetail.getProductName());
                productOfferText.setText(productDetail.getProductOffer());
                brandText.setText(productDetail.getBrandName());
                avgRatingBar.setRating(productDetail.getAvgRating());
                // The values the server holds; onPause compares against them.
                isFavorite = productDetail.isFavorite();
                initialFavorite = isFavorite;
                userRating = productDetail.getUserRating();
                initialRating = userRating;
                // The user bar shows the server value at first; saveUserRating later updates it.
                userRatingBar.setRating(userRating);
                findViewById(R.id.productRatingLayout).setVisibility(View.VISIBLE);
                // The menu may not exist yet; in that case onCreateOptionsMenu applies the same
                // state when it is built.
                updateFavoriteMenuItem();

                showInformation();
                populateCategories();
            } catch (Exception e) {
                // Any failure while filling the views is only printed; the fields set before it
                // keep their values.
                e.printStackTrace();
            }
        } else {
            // Makes the OK of the message below leave the screen through onDialogButtonClicked.
            loadState = 1;
            showMessage(StringUtils.isNotEmpty(details.getErrorMessage()) ? details.getErrorMessage()
                    : activityContext.getString(R.string.dataNotAvailableText));
            if (StringUtils.equals(details.getErrorCode(), "ERR-001") && getIntent().getBooleanExtra("isFromDashboard", false)) {
                AllPointsUtils.postInAppNotification(activityContext, getIntent().getStringExtra("notificationId"));
            }
        }
    }

    /**
     * Information and ingredients in the web view, under the cached "HTMLStyle" header.
     */
    private void showInformation() {
        // May be null when the messages are not cached; the text then starts with only a newline.
        String moreHeader = getDefaultMessage("HTMLStyle");
        String moreInfo = StringUtils.isNotEmpty(moreHeader) ? moreHeader + "\n" : "\n";
        if (StringUtils.isNotEmpty(productDetail.getInformation())) {
            // loadData without base64 expects %xx escapes for unsafe URL characters, so both body
            // texts go through Uri.encode.
            moreInfo = moreInfo + Uri.encode(productDetail.getInformation());
        }
        if (StringUtils.isNotEmpty(productDetail.getIngredientNutritionFacts())) {
            moreInfo = moreInfo + "\n<b><u>Ingredients</u></b>\n" + Uri.encode(productDetail.getIngredientNutritionFacts());
        }
        infoWebView.loadData(moreInfo, "text/html", "utf-8");
    }

    /**
     * Group 99999900 holds the places, deals and rewards rows; group 99999901 turns on the
     * feedback row. Other groups are not shown.
     */
    private void populateCategories() {
        LinearLayout container = (LinearLayout) findViewById(R.id.productCategoryContainer);
        // Cleared first so a reload does not stack a second set of rows.
        container.removeAllViews();
        boolean feedbackShown = false;
        if (productDetail.getPlaceDetailCategories() != null) {
            for (ProductDetailCategories category : productDetail.getPlaceDetailCategories()) {
                // The match is a case-insensitive substring test, so any group id that contains
                // "99999900" counts.
                if (StringUtils.containsIgnoreCase(category.getGroupId(), "99999900")) {
                    View row = getLayoutInflater().inflate(R.layout.detail_list_row, null);
                    ((TextView) row.findViewById(R.id.name)).setText(category.getName());
                    // The icon is found by name, e.g. "Places" looks up icn_detail_places.
                    int iconId = getResources().getIdentifier("icn_detail_" + String.valueOf(category.getName()).toLowerCase(),
                            "drawable", getPackageName());
                    ((ImageView) row.findViewById(R.id.icon)).setImageResource(iconId == 0 ? R.drawable.icn_detail_promopage : iconId);
                    // Each row's listener carries its own category, which the click handler passes
                    // to the matching show method.
                    row.setOnClickListener(new ProductCategoryClickListener(this, category));
                    container.addView(row);
                }
                // This group adds no row; it only switches the feedback layout on.
                if (StringUtils.containsIgnoreCase(category.getGroupId(), "99999901")) {
                    feedbackShown = true;
                }
            }
        }
        // Without feedback text from the server, the layout's own text stays.
        if (StringUtils.isNotBlank(productDetail.getFeedBackText())) {
            ((TextView) findViewById(R.id.txtProductFeedback)).setText(productDetail.getFeedBackText());
        }
        findViewById(R.id.productFeedbackLayout).setVisibility(feedbackShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a pager page: the image, with a play button on the video thumbnail.
     */
    final Object instantiatePage(ViewGroup container, int position) {
        // Inflated without attaching because the page is added to the container just below.
        View page = getLayoutInflater().inflate(R.layout.welcome_images_layout, container, false);
        NetworkImageView imageView = (NetworkImageView) page.findViewById(R.id.promotionalImageView);
        ImageView playButton = (ImageView) page.findViewById(R.id.playButton);
        // Only the page whose url equals the video thumbnail url gets the play button and its
        // listener.
        if (StringUtils.equals(pagerItems.get(position), videoThumbnailUrl)) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new ProductDetailPlayClickListener(this));
        }
        imageView.setImageUrl(pagerItems.get(position), imageLoader);
        container.addView(page);
        // The page view itself is returned as the pager's key object.
        return page;
    }

    /**
     * Feedback row. Feedback needs a logged-in user; the form opens read-only when feedback on
     * this product is already saved.
     */
    final void performAction() {
        if (productDetail == null) {
            return;
        }
        if (!AppPreferences.isLoggedIn(this)) {
            promptRegistration();
        } else {
            // The form gets the product's name and id; IsFeedbackSaved comes from the last load or
            // is set by onResume after feedback.
            Intent intent = new Intent(this, ProductFeedbackFormScreen.class);
            intent.putExtra("productName", productDetail.getProductName());
            intent.putExtra("entityId", productDetail.getProductId());
            intent.putExtra("IsFeedbackSaved", productDetail.isFeedbackSubmitted());
            startActivity(intent);
        }
    }

    /**
     * Opens the registration screen; the details are loaded again on return, since login changes
     * them.
     */
    private void promptRegistration() {
        // Read by onResume, which reloads the details once the user comes back.
        registrationPending = true;
        Intent intent = new Intent(this, RegistrationScreen.class);
        intent.putExtra("fromDetailScreen", true);
        intent.putExtra("FromSideBar", false);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_up_in, R.anim.push_up_out);
    }

    final void showRatingDialog() {
        // A view can have only one parent, so ratingView is detached from the previous dialog
        // before it is set again; otherwise setView would fail on the second showing.
        if (ratingView.getParent() != null) {
            ((ViewGroup) ratingView.getParent()).removeView(ratingView);
        }
        locationPendingState = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate this product")
                .setView(ratingView)
                .setPositiveButton(getString(R.string.okDialogBtnText), new ProductRatingSaveListener(this))
                .setNegativeButton(getString(R.string.cancelDialogBtnText), null);
        builder.show();
    }

    /**
     * Takes the rating chosen in the dialog. It is sent when the screen is left.
     */
    final void saveUserRating() {
        userRating = ratingBar.getRating();
        productDetail.setUserRating(userRating);
        userRatingBar.setRating(userRating);
    }

    /**
     * Places selling the product. Like the other rows, every second opening goes through
     * FakeLauncherActivity with detailMode 4, so back from there rebuilds this screen.
     */
    final void showPlaces() {
        Intent intent;
        // AppState.detailNavigationMode is shared by the detail screens. For example, starting
        // from -1 a tap sets it to 1 and opens the list directly; the next row tap on a detail
        // screen then finds 1, resets it to -1 and goes through FakeLauncherActivity with
        // CLEAR_TOP.
        if (AppState.detailNavigationMode == 1) {
            AppState.detailNavigationMode = -1;
            intent = new Intent(activityContext, FakeLauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ActivityName", PlacesListScreen.class);
            intent.putExtra("detailMode", 4);
        } else {
            AppState.detailNavigationMode = 1;
            intent = new Intent(activityContext, PlacesListScreen.class);
        }
        intent.putExtra("dealId", productDetail.getProductId());
        intent.putExtra("navigatedFromProductScreen", true);
        intent.putExtra("headerValue", productDetail.getProductName());
        // The caller's screenMode is passed on unchanged, or -1 when none was given.
        intent.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));
        startActivity(intent);
    }

    final void showDeals(ProductDetailCategories categories) {
        Intent intent;
        if (AppState.detailNavigationMode == 1) {
            AppState.detailNavigationMode = -1;
            intent = new Intent(activityContext, FakeLauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ActivityName", PlacesDealScreen.class);
        } else {
            AppState.detailNavigationMode = 1;
            intent = new Intent(activityContext, PlacesDealScreen.class);
        }
        // Unlike the places and rewards rows, detailMode 4 is put on both paths here.
        intent.putExtra("detailMode", 4);
        intent.putExtra("productId", productDetail.getProductId());
        // The category's information text is passed as the deal screen's name.
        intent.putExtra("name", categories.getInformation());
        intent.putExtra("headerValue", productDetail.getProductName());
        intent.putExtra("screenMode", getIntent().getIntExtra("screenMode", -1));
        startActivity(intent);
    }

    /**
     * Rewards of the product. No screenMode is passed: modes 0 and 1 would make MyRewardsScreen
     * list a place's rewards.
     */
    final void showRewards() {
        Intent intent;
        if (AppState.detailNavigationMode == 1) {
            AppState.detailNavigationMode = -1;
            intent = new Intent(activityContext, FakeLauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ActivityName", MyRewardsScreen.class);
            intent.putExtra("detailMode", 4);
        } else {
            AppState.detailNavigationMode = 1;
            intent = new Intent(activityContext, MyRewardsScreen.class);
        }
        intent.putExtra("productId", productDetail.getProductId());
        intent.putExtra("navigatedFromProductScreen", true);
        intent.putExtra("headerValue", productDetail.getProductName());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_detail_menu, menu);
        // Kept so that later loads and toggles can update the icon and title.
        favoriteMenuItem = menu.findItem(R.id.action_fav);
        updateFavoriteMenuItem();
        return true;
    }

    private void updateFavoriteMenuItem() {
        if (favoriteMenuItem != null) {
            favoriteMenuItem.setIcon(isFavorite ? R.drawable.favorite_btn_select : R.drawable.favorite_btn_unselect);
            favoriteMenuItem.setTitle(isFavorite ? getString(R.string.action_fav) : getString(R.string.action_unfav));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the details have loaded, the favorite item falls through to the base class.
        if (item.getItemId() == R.id.action_fav && productDetail != null) {
            // Favorites need a logged-in user. The toggle is only local; onPause sends it.
            if (AppPreferences.isLoggedIn(this)) {
                isFavorite = !isFavorite;
                updateFavoriteMenuItem();
            } else {
                promptRegistration();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void showMessage(String message) {
        locationPendingState = -1;
        // A new helper is made for each message; this screen is passed as its callback, so OK
        // arrives in onDialogButtonClicked.
        dialogHelper = new AlertDialogHelper(this, this);
        dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
    }

    private void showProgress() {
        contentLayout.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    final void dismissProgress() {
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * OK on a load failure (loadState 1) leaves the screen: to the dashboard when it was opened
     * from the dashboard or a notification, otherwise back.
     */
    @Override
    public final void onDialogButtonClicked(int code) {
        locationPendingState = -1;
        super.onDialogButtonClicked(code);
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        // Code 0 is taken as the OK press. loadState is reset first, so a later dialog does not
        // leave the screen again.
        if (code == 0 && loadState == 1) {
            loadState = -1;
            if (getIntent().getBooleanExtra("isFromDashboard", false) || fromNotification) {
                Intent intent = new Intent(activityContext, MyDashboardScreen.class);
                // NEW_TASK with CLEAR_TOP brings up the dashboard and removes the activities above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activityContext = this;
        connectivityListener = helper;
        // Feedback saved on the form marks the local copy as submitted, so the next tap opens the
        // form read-only without a reload.
        if (feedbackUpdated) {
            feedbackUpdated = false;
            if (productDetail != null) {
                productDetail.setFeedbackSubmitted(true);
            }
        }
        // After registration or a claimed deal the details may differ, so they are loaded again.
        if (registrationPending || needsRefresh) {
            // Both flags are cleared before the reload, so it runs once per return.
            registrationPending = false;
            needsRefresh = false;
            showProgress();
            loadProductDetails();
        } else if (!isActive && !dataObtained && loadState != 1) {
            // isActive is cleared by onPause, so only a return to a screen whose details never
            // came in asks again.
            showProgress();
            loadProductDetails();
        }
    }

    /**
     * A favorite or rating changed here is sent once, for a logged-in user, and recorded in
     * AppState for the product lists.
     */
    @Override
    public void onPause() {
        // Cleared first, so onResume can tell a return from the first showing.
        isActive = false;
        // Nothing is sent or recorded for a guest, or when both values match what the server
        // holds.
        if ((isFavorite != initialFavorite || userRating != initialRating) && AppPreferences.isLoggedIn(this)) {
            if (isFavorite != initialFavorite) {
                // The flags tell the product lists to copy these values onto the product they
                // opened.
                AppState.favoriteChanged = true;
                AppState.lastFavoriteState = isFavorite;
                AppState.productsChanged = true;
            }
            if (userRating != initialRating) {
                AppState.ratingChanged = true;
                AppState.lastUserRating = userRating;
            }
            if (AllPointsUtils.hasConnectedNetwork(this) && productDetail != null) {
                PlacesRequest request = PlacesApi.buildBaseRequest();
                request.setProductId(productDetail.getProductId());
                // The rating is truncated, so 3.5 is sent as "3"; both values are always sent,
                // even when only one changed.
                request.setRating(Integer.toString((int) userRating));
                request.setIsFavorite(Boolean.toString(isFavorite));
                GsonRequest<ProductFavoriteRatingResponse> attributesRequest = new GsonRequest<>(Request.Method.POST,
                        ComponentsEndpoints.setMemberPlaceAttributesUrl,
                        AllPointsUtils.toJson(request),
                        ProductFavoriteRatingResponse.class,
                        new FavoriteProductListener(this),
                        new ProductDetailSilentErrorListener(this));
                // Sent without a tag, so the cancelAll in onStop does not cancel it.
                AllPointRewardsApplication.getInstance().addToRequestQueue(attributesRequest);
            }
            // Reset even when nothing was sent because the device was offline, so each change is
            // tried only once.
            initialFavorite = isFavorite;
            initialRating = userRating;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only detail loads are cancelled; the default-messages and favorite/rating requests go
        // on.
        AllPointRewardsApplication.getInstance().cancelAll("product_detail_screen_requests");
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and that back press does nothing else.
        if (!closeDrawerIfOpen()) {
            // A screen started with the back stack cleared goes to the dashboard instead of
            // leaving the app.
            if (getIntent().getBooleanExtra("isStackCleared", false)) {
                BaseActivity.skipTaskCheck = true;
                Intent intent = new Intent(this, MyDashboardScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Returns null when the default messages are not cached or cannot be read.
     */
    private String getDefaultMessage(String key) {
        try {
            // The cache file name comes from a string resource, and the file holds a list that
            // MessageLookup searches by key.
            if (CacheFiles.hasCachedFile(activityContext, activityContext.getString(R.string.defaultMessagesDetail))) {
                ArrayList messages = (ArrayList) CacheFiles.loadList(activityContext,
                        activityContext.getString(R.string.defaultMessagesDetail));
                return MessageLookup.findMessage(messages, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the helper and the web view before the base class tears the
        // screen down.
        dialogHelper = null;
        infoWebView = null;
        // The base class registered this screen on the bus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
