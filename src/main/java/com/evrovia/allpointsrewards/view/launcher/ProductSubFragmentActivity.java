/*
 * Hosts a category's product tabs in a ViewPager with a sliding tab strip. onCreate copies the
 * category id, title, place id, screen mode and withoutFeature flag from the launching intent,
 * mostly into public static fields. It then picks three or two tab titles and builds
 * ProductSubTabPagerAdapter over the support fragment manager. onTryAgainBtnClick resends the
 * brand, product-list and sub-category requests under one tag and puts the visible fragment into
 * its loading state. onStop cancels that tag.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductErrorListener;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.ProductOptionsEventListener;
import com.evrovia.allpointsrewards.core.utility.SubCategoryListener;
import com.evrovia.allpointsrewards.core.utility.ThrowableErrorListener;
import com.evrovia.allpointsrewards.core.utility.widget.PagerSlidingTabStrip;
import com.evrovia.allpointsrewards.model.ProductResponse;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;
import com.evrovia.allpointsrewards.view.deals2.ProductSubCategoryFragment;
import com.evrovia.allpointsrewards.view.deals2.ProductSubCategoryFragment2;
import com.evrovia.allpointsrewards.view.deals2.ProductListFragment;
import com.evrovia.circlekarizona.R;

public class ProductSubFragmentActivity extends NavDrawerBaseActivity {
    /**
     * These are static, so the values outlive this instance and each onCreate overwrites them;
     * screenMode is -1 when the intent has no such extra.
     */
    public static String screenTitle;
    public static String categoryId;
    public static String placeId;
    public static int screenMode;
    boolean withoutFeature;
    protected String tabTitles[];
    private Handler handler;
    private ProductSubTabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the base class already sees it during its own
        // creation.
        useCopyLayout = true;
        super.onCreate(savedInstanceState);
        // Setting the activity context
        activityContext = this;
        refreshSidebar();
        handler = new Handler(new ProductSubFragmentMessageHandler(this));

        categoryId = getIntent().getStringExtra("categoryId");
        screenTitle = getIntent().getStringExtra("name");
        withoutFeature = getIntent().getBooleanExtra("withoutFeature", false);

        setToolbarTitle(screenTitle);
        screenMode = getIntent().getIntExtra("screenMode", -1);

        // Fetching Tab Title string from xml file
        tabTitles = new String[]{activityContext.getString(R.string.product_fragmentfourthtab),
                activityContext.getString(R.string.product_fragmentfifthtab),
                activityContext.getString(R.string.product_fragmentsixthtab)};

        // Without the feature tab only two tabs are shown
        if (withoutFeature) {
            // withoutFeature drops the first title, leaving two tabs.
            tabTitles = new String[]{activityContext.getString(R.string.product_fragmentfifthtab),
                    activityContext.getString(R.string.product_fragmentsixthtab)};
        }

        placeId = getIntent().getStringExtra("placeId");

        refreshSidebar();

        AllPointsUtils.executeBackgroundTask("ProductSubCategoryList");

        pagerAdapter = new ProductSubTabPagerAdapter(this, getSupportFragmentManager());

        // Setting up the ViewPager
        viewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps every page of the three-tab layout alive, so switching tabs does not
        // rebuild fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the first tab without a scroll animation.
        viewPager.setCurrentItem(0, false);

        // Setting the tabs
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(viewPager);

    }

    @Override
    protected final void reloadSidebar() {
        refreshSidebar();
    }

    @Override
    protected final void openCheckIn() {
        startActivity(new Intent(this, CheckInScreen.class));
    }

    @Override
    public void onResume() {
        activityContext = this;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager = null;
    }

    public void onTryAgainBtnClick(View view) {
        // Get new models for all fragments
        ProductRequests.fetchProductBrands(activityContext, categoryId, null, "sub_product_fragment_screen_requests");

        Context productContext = activityContext;
        String productCategoryId = categoryId;
        // Offline, the two requests below are skipped, but the fragment still switches to its
        // loading state.
        if (AllPointsUtils.hasConnectedNetwork(productContext)) {
            GsonRequest<ProductResponse> productReq = new GsonRequest<ProductResponse>(
                    Request.Method.POST, ProductsEndpoints.productListUrl,
                    AllPointsUtils.toJson(ProductRequests.createCategoryRequest(productContext,
                            productCategoryId, null)),
                    ProductResponse.class, new ProductOptionsEventListener(), new ProductErrorListener());
            AllPointRewardsApplication.getInstance().addToRequestQueue(productReq,
                    "sub_product_fragment_screen_requests");
        }

        Context subCategoryContext = activityContext;
        String subCategoryId = categoryId;
        if (AllPointsUtils.hasConnectedNetwork(subCategoryContext)) {
            GsonRequest<SubCategoryResponse> subCategoryReq = new GsonRequest<SubCategoryResponse>(
                    Request.Method.POST, ProductsEndpoints.subCategoriesUrl,
                    AllPointsUtils.toJson(ProductRequests.createSubCategoryRequest(subCategoryContext,
                            subCategoryId, null)),
                    SubCategoryResponse.class, new SubCategoryListener(), new ThrowableErrorListener());
            AllPointRewardsApplication.getInstance().addToRequestQueue(subCategoryReq,
                    "sub_product_fragment_screen_requests");
        }

        // getItem may return null, in which case none of the instanceof checks match and no
        // loading state is shown.
        Fragment currentFragment = pagerAdapter.getItem(viewPager
                .getCurrentItem());

        // Showing the progress bar during loading
        if (currentFragment instanceof ProductListFragment) {
            // These loading calls are static, so they act on state the fragment classes hold, not
            // on currentFragment itself.
            ProductListFragment.showLoading();
        }
        if (currentFragment instanceof ProductSubCategoryFragment) {
            ProductSubCategoryFragment.showLoadingView();
        }

        if (currentFragment instanceof ProductSubCategoryFragment2) {
            ProductSubCategoryFragment2.resetToProgress();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AllPointRewardsApplication.getInstance()
                .cancelAll("sub_product_fragment_screen_requests");
    }
}
