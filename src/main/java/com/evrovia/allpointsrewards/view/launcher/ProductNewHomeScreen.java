/*
 * Shows the product home screen: a paged image slideshow that advances on a timer, and two
 * horizontal rows of category tiles that scroll together. onCreate registers on the greenrobot
 * EventBus and queues two Volley POSTs under one tag, one for master categories and one for
 * home-screen content. Results arrive as onEvent calls that either fill the rows through
 * populateCategories and addCategoryViews, or build the pager adapter and start auto-scroll.
 * Failures hide the matching spinner and show an OK dialog. onPause stops the slideshow, onStop
 * cancels the tagged requests, and onResume restarts the slideshow or resends the home request.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.WalletHolder;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ErrorLoggingListener;
import com.evrovia.allpointsrewards.core.utility.HomeScreenResponseListener;
import com.evrovia.allpointsrewards.core.utility.MasterCategoriesListener;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.ServerErrorListener;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.widget.CustomScrollView;
import com.evrovia.allpointsrewards.core.utility.widget.ScrollViewListener;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.HomeScreenResponse;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import com.evrovia.allpointsrewards.model.ProductRequest;
import com.evrovia.allpointsrewards.model.WelcomeScreenImageList;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

public class ProductNewHomeScreen extends NavDrawerBaseActivity implements View.OnClickListener,
        ScrollViewListener {
    /**
     * Static, so it holds whichever instance last ran onCreate or onResume; the onEvent handlers
     * and request helpers use it for strings and connectivity checks.
     */
    protected static Context activeContext;
    /**
     * Stays null until a home response arrives; onResume restarts auto-scroll only when it is set,
     * and onStop uses its absence to mark the home request for resending.
     */
    public HomeScreenResponse homeScreenResponse;
    /**
     * Posts and cancels the slideshow runnable; onResume replaces it with the inherited
     * connectivityListener when that is set.
     */
    HandlerHelper slideshowController;
    private ProgressBar categoryProgress;
    /**
     * Holds the runnable last posted by startAutoScroll, which is the one onPause cancels.
     */
    Runnable scrollRunnable;
    protected String videoUniqueId;
    protected ImageView videoImage;
    protected ArrayList<WelcomeScreenImageList> productImageList;
    protected ViewPager productPager;
    protected ProductHomePagerAdapter pagerAdapter;
    protected ImageLoader imageLoader;
    protected ProgressBar imageScrollProgress;
    private CustomScrollView upperScrollView, lowerScrollView;
    /**
     * Set true whenever populateCategories runs, even on its error paths; onResume asks for
     * categories again only while it is false.
     */
    private boolean categoryDataObtained;
    /**
     * True from onCreate until the first onPause, so the view wiring in onResume happens once per
     * creation.
     */
    private boolean needsViewSetup;
    /**
     * Set by onStop when no home response had arrived; onResume clears it and resends the home
     * request.
     */
    private boolean homeRequestCancelled;
    private ArrayList<Categories> allCategories, upperCategories, lowerCategories;
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ProductHomeScrollListener(this);

    /**
     * Hides the plain name label and puts the category name in the special label instead; used
     * only for the special category ids.
     */
    private static void showCategoryLabel(Categories category, TextView gone, TextView visible) {
        gone.setVisibility(View.INVISIBLE);
        visible.setVisibility(View.VISIBLE);
        visible.setText(category.getCategoryName());
    }

    /**
     * Builds a fresh runnable on each call and overwrites the field, so onPause cancels the latest
     * one.
     */
    public final void startAutoScroll() {
        scrollRunnable = new ProductHomeAutoScrollTask(this);
        slideshowController.postDelayed(scrollRunnable);
    }

    public void onEvent(WalletHolder walletHolder) {
        if (walletHolder != null) {
            // Reads the static wallet rather than the posted holder and casts it, so the wallet
            // must hold a MasterCategoriesResponse whenever this event is posted.
            MasterCategoriesResponse masterCategoriesResponse = (MasterCategoriesResponse) WalletHolder.wallet;

            // validating the error message and error code from server response
            if (org.apache.commons.lang3.StringUtils.isEmpty(masterCategoriesResponse.getErrorCode())
                    && org.apache.commons.lang3.StringUtils.isEmpty(masterCategoriesResponse.getErrorMessage())) {

                populateCategories(masterCategoriesResponse);
                hideCategoryProgress();
            } else {

                // show error alert
                hideCategoryProgress();
                // Every error path in this class sets pendingRequestCode to 1 before the dialog
                // opens.
                pendingRequestCode = 1;
                showErrorDialog(masterCategoriesResponse.getErrorMessage());
            }

        } else {
            hideCategoryProgress();
            pendingRequestCode = 1;
            showErrorDialog(activeContext.getString(R.string.dataNotAvailableText));
        }
        // The sidebar refresh flag is cleared after any outcome, success or error.
        if (forceSidebarRefresh) {
            forceSidebarRefresh = false;
        }
    }

    public void onEvent(HomeScreenResponse homeResponse) {

        if (homeResponse != null) {

            // A server error message that is the literal text NULL, in any case, is treated as a
            // network failure: the image spinner goes, the connection-problem dialog opens, and
            // the response is not stored.
            if (!TextUtils.isEmpty(homeResponse.getErrorMessage())
                    && homeResponse.getErrorMessage().equalsIgnoreCase("NULL")) {
                hideImageProgress();
                pendingRequestCode = 1;
                showErrorDialog(activeContext.getString(R.string.problemConnectingNetworkText));
                return;
            }

            // Stored even when it carries an error code, so a later onStop will not mark the home
            // request for resending.
            homeScreenResponse = homeResponse;
            // validating the error message and error code from server response
            if (org.apache.commons.lang3.StringUtils.isBlank(homeScreenResponse.getErrorCode())
                    && org.apache.commons.lang3.StringUtils.isBlank(homeScreenResponse.getErrorMessage())) {

                // The video icon is only ever made visible here; a blank URL leaves it as the
                // layout set it.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(homeScreenResponse.getVideoUrl())) {
                    videoImage.setVisibility(View.VISIBLE);
                }

                videoUniqueId = homeScreenResponse.getVideoUniqueId();
                // The image list and video id are stored in fields before the adapter is built
                // from this activity.
                productImageList = homeScreenResponse.getProductImageList();
                pagerAdapter = new ProductHomePagerAdapter(this);
                productPager = (ViewPager) findViewById(R.id.awesomepager);

                productPager.setAdapter(pagerAdapter);
                productPager.setOnTouchListener(new ProductHomeTouchListener(this));

                startAutoScroll();
            }
        }
        // Every path through this handler hides the image spinner, the early return above
        // included.
        hideImageProgress();
    }

    @Override
    public void onEvent(Throwable throwable) {
        // A null throwable is ignored; otherwise the failure is reported against the category row,
        // hiding only the category spinner.
        if (throwable != null) {
            hideCategoryProgress();
            pendingRequestCode = 1;
            showErrorDialog(activeContext.getString(R.string.problemConnectingNetworkText));

            if (forceSidebarRefresh) {
                forceSidebarRefresh = false;
            }
        }
    }

    /**
     * Sends the same HOME display request as onCreate, but with listeners bound to this activity;
     * with no network, nothing is sent and no spinner changes.
     */
    private void requestMasterCategories() {
        String result;
        if (AllPointsUtils.hasConnectedNetwork(activeContext)) {
            ProductRequest productRequest = ProductRequests.createDisplayRequest(activeContext, "HOME", null);

            result = AllPointsUtils.toJson(productRequest);

            GsonRequest<MasterCategoriesResponse> masterCategoryReq = new GsonRequest<MasterCategoriesResponse>(
                    Request.Method.POST, ProductsEndpoints.productMasterCategoriesUrl,
                    result, MasterCategoriesResponse.class, new MasterCategoriesResponseListener(this), new MasterCategoriesErrorListener(this));

            // Adding master categories request to the Volley request queue
            AllPointRewardsApplication.getInstance().addToRequestQueue(masterCategoryReq, "product_main_screen_requests");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further onEvent calls reach this activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Splits categories between the two rows by index: even indexes go to the upper row and odd
     * indexes to the lower. Five categories give upper 0, 2, 4 and lower 1, 3. Tiles are added
     * in place of whatever the rows already hold.
     */
    protected final void populateCategories(
            MasterCategoriesResponse masterCategoriesResponse) {
        // Set first, so even a null or error response counts as obtained and onResume will not ask
        // again.
        categoryDataObtained = true;
        if (masterCategoriesResponse != null) {
            if (org.apache.commons.lang3.StringUtils.isEmpty(masterCategoriesResponse
                    .getErrorCode())
                    && org.apache.commons.lang3.StringUtils.isEmpty(masterCategoriesResponse.getErrorMessage())) {
                allCategories = masterCategoriesResponse
                        .getCategories();
                if (allCategories != null
                        && !allCategories.isEmpty()) {
                    upperCategories = new ArrayList<>();
                    lowerCategories = new ArrayList<>();
                    if (!allCategories.isEmpty()) {
                        for (int k = 0; k < allCategories
                                .size(); k++) {
                            if ((k % 2 == 0))
                                upperCategories
                                        .add(allCategories
                                                .get(k));
                            else if (!(k % 2 == 0))
                                lowerCategories
                                        .add(allCategories
                                                .get(k));
                        }
                    }

                    // Every tile is an 80 by 80 dp square with a 5 dp left margin; one
                    // LayoutParams object is shared by all tiles in both rows.
                    float height = AllPointsUtils.dpToPx(80.0F, activeContext);

                    float width = AllPointsUtils.dpToPx(80.0F, activeContext);

                    LinearLayout upperscrolllayout = (LinearLayout) findViewById(R.id.upperLinearayout);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            (int) width, (int) height);
                    int marginleft = (int) AllPointsUtils
                            .dpToPx(5.0F, activeContext);
                    lp.setMargins(marginleft, 0, 0, 0);

                    LinearLayout lowerscrolllayout = (LinearLayout) findViewById(R.id.lowerLinearLayout);
                    upperscrolllayout.removeAllViews();
                    lowerscrolllayout.removeAllViews();
                    // The success path leaves the category spinner visible; onEvent(WalletHolder)
                    // hides it after this returns.
                    addCategoryViews(upperscrolllayout, lp,
                            upperCategories);
                    addCategoryViews(lowerscrolllayout, lp,
                            lowerCategories);
                } else {
                    // Displaying category data not available error message
                    hideCategoryProgress();
                    pendingRequestCode = 1;
                    showErrorDialog(getString(R.string.dataNotAvailableText));
                }
            } else {
                hideCategoryProgress();

                // Displaying the server error message
                pendingRequestCode = 1;
                showErrorDialog(masterCategoriesResponse
                        .getErrorMessage());
            }
        } else {
            hideCategoryProgress();
            pendingRequestCode = 1;
            showErrorDialog(getString(R.string.dataNotAvailableText));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // checked first.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            // register this activity for onEvent callbacks
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        // Must be set before the network checks below, which read activeContext.
        activeContext = this;
        needsViewSetup = true;
        // The handler helper exists before any response can arrive, because
        // onEvent(HomeScreenResponse) calls startAutoScroll.
        slideshowController = new HandlerHelper(this);
        slideshowController.initHandler();
        imageLoader = AllPointRewardsApplication
                .getInstance().getImageLoader();
        // The progress bars are looked up only after the layout is set; they stay visible until a
        // response or error hides them.
        super.setContentView(R.layout.product_new_homescreen);

        imageScrollProgress = (ProgressBar) findViewById(R.id.productImageScrollProgress);
        categoryProgress = (ProgressBar) findViewById(R.id.productCategoryProgress);

        if (savedInstanceState != null) {
            // Only the category flag is read back, and it defaults to false when the bundle lacks
            // it.
            categoryDataObtained = savedInstanceState.getBoolean("ProductCategoryDataObtained", false);
        }

        AllPointsUtils.executeBackgroundTask("Products");

        Context localContext = activeContext;
        // Offline, onCreate queues neither this request nor, through requestHomeScreen, the home
        // request.
        if (AllPointsUtils.hasConnectedNetwork(localContext)) {
            ProductRequest productRequest = ProductRequests.createDisplayRequest(localContext, "HOME", null);

            final String result = AllPointsUtils.toJson(productRequest);

            // Unlike requestMasterCategories, this copy passes listeners built without any
            // reference to this activity.
            GsonRequest<MasterCategoriesResponse> masterCategoryReq = new GsonRequest<MasterCategoriesResponse>(
                    Request.Method.POST, ProductsEndpoints.productMasterCategoriesUrl,
                    result, MasterCategoriesResponse.class, new MasterCategoriesListener(), new ErrorLoggingListener());

            // Adding master categories request to the Volley request queue
            AllPointRewardsApplication.getInstance().addToRequestQueue(masterCategoryReq, "product_main_screen_requests");
        }

        requestHomeScreen();
    }

    /** Sends the home-screen request, from onCreate and again on a resume after onStop cancelled it. */
    private void requestHomeScreen() {
        Context actualContext = activeContext;
        if (AllPointsUtils.hasConnectedNetwork(actualContext)) {
            ProductRequest productRequest = ProductRequests
                    .createProductRequest(actualContext);

            final String result = AllPointsUtils
                    .toJson(productRequest);

            // Queued under the same tag as the category request, so onStop cancels both together.
            GsonRequest<HomeScreenResponse> getProductResponseReq = new GsonRequest<HomeScreenResponse>(
                    Request.Method.POST, ProductsEndpoints.productHomeScreenUrl, result,
                    HomeScreenResponse.class, new HomeScreenResponseListener(), new ServerErrorListener());

            // Adding product categories request to the Volley request
            // queue
            AllPointRewardsApplication.getInstance().addToRequestQueue(getProductResponseReq,
                    "product_main_screen_requests");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onScrollChanged(CustomScrollView scrollView, int currentX, int currentY) {
        // Copies the moved row's offset onto the other row so both stay aligned; a view that is
        // neither row is ignored.
        if (scrollView == upperScrollView) {
            lowerScrollView.scrollTo(currentX, currentY);
        } else if (scrollView == lowerScrollView) {
            upperScrollView.scrollTo(currentX, currentY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited connectivityListener takes priority; a new helper is created and stored
        // there only when it is null.
        slideshowController = connectivityListener;

        if (slideshowController == null) {
            slideshowController = new HandlerHelper(this);
            connectivityListener = slideshowController;
        }
        activeContext = this;

        // Setting up views only on the first resume after creation
        if (needsViewSetup) {
            reloadSidebar();
            slideshowController.initHandler();
            // isActive becomes true here, which keeps the category re-request below from running
            // on this same resume.
            isActive = true;
            connectivityListener = slideshowController;
            setToolbarTitle("Products");
            // The rows and the video icon are wired only here, so these fields stay null until the
            // first resume.
            upperScrollView = (CustomScrollView) findViewById(R.id.upperScrollView);
            lowerScrollView = (CustomScrollView) findViewById(R.id.lowerScrollView);
            upperScrollView.setScrollViewListener(this);
            lowerScrollView.setScrollViewListener(this);

            videoImage = (ImageView) findViewById(R.id.productimageVideo);
            videoImage.setOnClickListener(new PlayerVideoClickListener(this));
        }

        // Restarts the slideshow that onPause stopped, once a home response exists.
        if (homeScreenResponse != null) {
            startAutoScroll();
        }

        if (homeRequestCancelled) {
            homeRequestCancelled = false;
            requestHomeScreen();
        }

        // Requesting categories again when not active and not yet obtained
        if (!isActive && !categoryDataObtained) {
            if (AllPointsUtils.hasConnectedNetwork(activeContext)) {
                // Any exception while building or queuing the request is printed and, unless a
                // sidebar refresh is forced, the category spinner is hidden; the offline branch
                // handles the spinner the same way.
                try {
                    requestMasterCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!forceSidebarRefresh) {
                        hideCategoryProgress();
                    }
                }
            } else {
                if (!forceSidebarRefresh) {
                    hideCategoryProgress();
                }
            }
        }
    }

    /**
     * @param categoryLayout:     Linear Layout on which views are added
     * @param linearLayoutParams: Layout params to hold added view
     * @param categoryList:       List for current category row
     */
    private void addCategoryViews(
            LinearLayout categoryLayout,
            LinearLayout.LayoutParams linearLayoutParams,
            ArrayList<Categories> categoryList) {
        // Each category becomes one inflated tile, appended in list order; the id is parsed as an
        // int, so a non-numeric id throws NumberFormatException and stops the loop.
        for (final Categories category : categoryList) {
            // Inflating the category layout
            View layout = getLayoutInflater().inflate(R.layout.viewitem, null, false);

            NetworkImageView categoryIcon = (NetworkImageView) layout
                    .findViewById(R.id.imgvIcon_listitem_type1);
            ViewFlipper catFlipper = (ViewFlipper) layout
                    .findViewById(R.id.viewFlipper);

            TextView categoryNameLabel = (TextView) layout
                    .findViewById(R.id.txtDealCategoryName);

            TextView specialCategoryLabel = (TextView) layout
                    .findViewById(R.id.txtSpacialCategoryName);

            RelativeLayout specialCategoryContainer = (RelativeLayout) layout.findViewById(R.id.bottomContainer);

            // Ids 0 and 401 to 404 get a matching background and their name in the special label;
            // any other id shows the name in the plain label. For example, id 402 gets the rewards
            // background.
            switch (Integer.parseInt(category.getCategoryID())) {
                case 0:
                    specialCategoryContainer.setBackgroundResource(R.drawable.viewall);
                    showCategoryLabel(category, categoryNameLabel, specialCategoryLabel);
                    break;
                case 401:
                    specialCategoryContainer.setBackgroundResource(R.drawable.deals);
                    showCategoryLabel(category, categoryNameLabel, specialCategoryLabel);
                    break;
                case 402:
                    specialCategoryContainer.setBackgroundResource(R.drawable.rewards);
                    showCategoryLabel(category, categoryNameLabel, specialCategoryLabel);
                    break;
                case 403:
                    specialCategoryContainer.setBackgroundResource(R.drawable.favorite);
                    showCategoryLabel(category, categoryNameLabel, specialCategoryLabel);
                    break;
                case 404:
                    specialCategoryContainer.setBackgroundResource(R.drawable.new_icn);
                    showCategoryLabel(category, categoryNameLabel, specialCategoryLabel);
                    break;
                default:
                    categoryNameLabel.setVisibility(View.VISIBLE);
                    categoryNameLabel.setText(category.getCategoryName());
            }

            // The icon is loaded and the flipper shown only for a non-blank URL; otherwise the
            // flipper is INVISIBLE and still takes up its space.
            if (category.getImageUrl() != null
                    && org.apache.commons.lang3.StringUtils.isNotBlank(category
                    .getImageUrl())) {
                categoryIcon.setImageUrl(category.getImageUrl(), imageLoader);
                catFlipper.clearAnimation();
                catFlipper.setVisibility(View.VISIBLE);
            } else {
                catFlipper.setVisibility(View.INVISIBLE);
            }

            layout.setLayoutParams(linearLayoutParams);
            // The click listener receives both the tile's category and the row layout it sits in.
            layout.setOnClickListener(new CategoryClickListener(this, category, categoryLayout));
            categoryLayout.addView(layout);
        }
    }

    @Override
    public void onPause() {
        // Cleared here so later resumes skip the one-time view setup.
        needsViewSetup = false;
        // Stops the pending slideshow step; onResume posts a new one if a home response exists.
        slideshowController.cancelCallbacks(scrollRunnable);
        super.onPause();
    }

    protected final void showErrorDialog(String errorMessage) {
        // Each call builds a new dialog helper, replacing the stored one, and resets
        // locationPendingState to -1.
        locationPendingState = -1;
        dialogHelper = new AlertDialogHelper(this, this);
        dialogHelper.showOkDialog(errorMessage, getString(R.string.okDialogBtnText));
    }

    @Override
    public final void onDialogButtonClicked(int code) {
        super.onDialogButtonClicked(code);
        // Hiding the dialog on the offchance that this method was called after
        // a network response error
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }

        // Code 0 takes no action beyond the dismissal; any other code requests master categories
        // again when the network is up.
        if (code == 0) {
            if (pendingRequestCode != 1 && pendingRequestCode == 0) {
            }
        } else {
            if (AllPointsUtils.hasConnectedNetwork(activeContext)) {
                requestMasterCategories();
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    private void hideImageProgress() {
        imageScrollProgress.setVisibility(View.GONE);

    }

    protected final void hideCategoryProgress() {
        categoryProgress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Going back to the dashboard unless the drawer was open
        if (!closeDrawerIfOpen()) {
            // skipTaskCheck is set before the dashboard starts; CLEAR_TOP brings an existing
            // dashboard forward and finishes the activities above it, and super then finishes this
            // screen.
            BaseActivity.skipTaskCheck = true;
            Intent dashboardIntent = new Intent(ProductNewHomeScreen.this, MyDashboardScreen.class);
            dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardIntent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // True only when no home response has arrived yet; without it, the cancel below would drop
        // that request with no retry.
        homeRequestCancelled = homeScreenResponse == null;
        AllPointRewardsApplication.getInstance()
                .cancelAll("product_main_screen_requests");
    }
}
