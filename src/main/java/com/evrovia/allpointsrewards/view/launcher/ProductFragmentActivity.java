/*
 * Shows a place's products in a pager with two tabs when screenMode is 1 and three tabs otherwise.
 * It opens on the third tab when launched from the dashboard. onCreate copies the launch extras
 * into fields, several of them static and shared by every instance, and installs a HandlerHelper
 * as the connectivity listener. onTryAgainBtnClick refetches the screen's data and resets the
 * current page to loading, and onStop cancels the requests tagged
 * "product_fragment_screen_requests".
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.widget.PagerSlidingTabStrip;
import com.evrovia.allpointsrewards.view.deals2.ProductCategoryFragment;
import com.evrovia.allpointsrewards.view.deals2.ProductPresenter;
import com.evrovia.allpointsrewards.view.deals2.ProductSubCategoryFragment2;
import com.evrovia.circlekarizona.R;

/**
 * This class displays the product lists of a place in tabs.
 */

public class ProductFragmentActivity extends NavDrawerBaseActivity {

    private ViewPager viewPager;

    private PagerSlidingTabStrip tabStrip;

    protected static String[] tabTitles;

    private HandlerHelper dataLoader;
    /**
     * From the "fromFakeActivity" extra; when true, onBackPressed takes the path that reopens
     * place details.
     */
    private boolean fromFakeActivity;
    /**
     * Static: onCreate overwrites it from the "placeId" extra, and the value is shared by every
     * instance.
     */
    public static String placeId;
    /**
     * -1 when the extra is missing; 1 selects the two-tab layout, and any other value gives three
     * tabs.
     */
    public static int screenMode;
    /**
     * Read only in onCreate and cleared right after the jump to the third tab; onBackPressed
     * checks the intent extra instead.
     */
    private boolean fromDashboard;
    View.OnClickListener clickListener = new ProductSearchButtonClickListener(
            this);

    private ProductTabPagerAdapter pagerAdapter;

    public static Context appContext;

    public LinearLayout toolbarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class can already read it during its own
        // onCreate.
        useCopyLayout = true;
        super.onCreate(savedInstanceState);
        appContext = this;
        fromFakeActivity = getIntent().getBooleanExtra("fromFakeActivity",
                false);
        refreshSidebar();
        dataLoader = new HandlerHelper(this);
        dataLoader.initHandler();
        refreshSidebar();

        AllPointsUtils
                .executeBackgroundTask("ProductCategoryList");
        pagerAdapter = new ProductTabPagerAdapter(this,
                getSupportFragmentManager());
        // dataLoader is installed here and again in onResume before super.onResume, so the base
        // class finds it on every resume.
        connectivityListener = dataLoader;
        fromDashboard = getIntent()
                .getBooleanExtra("fromDashboardScreen", false);
        if (getIntent().getStringExtra("headerValue") != null) {
            setToolbarTitle(getIntent().getStringExtra("headerValue"));
        } else
            setToolbarTitle("Products");
        screenMode = getIntent().getIntExtra("screenMode", -1);
        // For example, screenMode 1 gives two titles, while -1 or any other value gives three.
        if (screenMode == 1) {
            tabTitles = new String[] {
                    appContext.getString(R.string.product_fragmentfirsttab),
                    appContext.getString(R.string.product_fragmentsecondtab) };
        } else {
            tabTitles = new String[] {
                    appContext.getString(R.string.product_fragmentfirsttab),
                    appContext.getString(R.string.product_fragmentsecondtab),
                    appContext.getString(R.string.product_fragmentthirdtab) };
        }
         placeId = getIntent().getStringExtra("placeId");
        toolbarContainer = (LinearLayout) findViewById(R.id.toolbarContainer);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        if (screenMode == 1) {
            tabStrip.setViewPager(viewPager);
        } else if (fromDashboard) {
            // Index 2 is the third tab, which exists only in the three-tab layout; the screenMode
            // 1 branch is checked first, so this line never targets a missing tab.
            viewPager.setCurrentItem(2, false);
            tabStrip.setViewPager(viewPager);
            fromDashboard = false;
        } else {
            viewPager.setCurrentItem(0, false);
            tabStrip.setViewPager(viewPager);
        }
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
        appContext = this;
        connectivityListener = dataLoader;
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager = null;
    }

    @Override
    public void onBackPressed() {
        if (closeDrawerIfOpen())
            return;
        AppState.selectedPosition = -1;
        int detailMode = getIntent().getIntExtra("detailMode", -1);

        if (fromFakeActivity) {
            if (detailMode == 1) {
                // Read from this intent rather than from the static placeId, which a later
                // instance may have overwritten.
                String placeId = getIntent().getExtras().getString("placeId");
                PlacesApi pAPI = new PlacesApi();
                pAPI.fetchPlaceDetailsByIds(placeId, null, null);
                Intent intent = new Intent(this, PlacesDetailScreen.class);
                intent.putExtra("placeId", getIntent().getExtras()
                        .getString("placeId"));
                intent.putExtra("screenMode",
                        getIntent().getIntExtra("screenMode", -1));
                intent.putExtra("isStackCleared", true);
                startActivity(intent);
            }
        } else {
            if (getIntent().getBooleanExtra("fromDashboardScreen", false)) {
                Intent intent = new Intent(this, MyDashboardScreen.class);
                // CLEAR_TOP clears the activities above an existing dashboard instead of stacking
                // another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            super.onBackPressed();
        }
    }

    public void onTryAgainBtnClick(View view) {
        String placeID = getIntent().getStringExtra("placeId");
        // The product-brands request (fetchProductBrands) is the one tagged with
        // "product_fragment_screen_requests", so onStop can cancel it.
        ProductRequests.fetchMasterCategories(appContext, "ALL",
                placeID);
        ProductRequests.fetchProductBrands(appContext, null,
                placeID, "product_fragment_screen_requests");
        ProductRequests.fetchProducts(appContext, "403");
        // The three instanceof checks are independent, so only the loader of the fragment type now
        // shown is reset.
        Fragment productFragment = pagerAdapter.getItem(viewPager
                .getCurrentItem());
        if (productFragment instanceof ProductCategoryFragment) {
            ProductCategoryFragment.showLoader();
        }

        if (productFragment instanceof ProductSubCategoryFragment2) {
            ProductSubCategoryFragment2.resetToProgress();
        }
        if (productFragment instanceof ProductPresenter) {
            ProductPresenter.showLoader();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        AllPointRewardsApplication.getInstance().cancelAll(
                "product_fragment_screen_requests");
    }

}
