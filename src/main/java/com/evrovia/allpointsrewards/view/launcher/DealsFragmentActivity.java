/*
 * Hosts the three deals tabs (featured, categories, favorites) in a ViewPager under the navigation
 * drawer. onCreate only records the launch state. The first onResume, guarded by needsSetup,
 * builds the adapter and pager and posts a DealsPagerSetup runnable on the handler, which
 * onDestroy removes. As the app bar scrolls, pull-to-refresh in the three fragments is switched on
 * only while the bar is fully expanded, through their static refresh layouts. onStop cancels the
 * tagged deal requests, and the try-again button fetches them again and puts the current tab into
 * its loading state.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.core.utility.widget.PagerSlidingTabStrip;
import com.evrovia.allpointsrewards.view.deals2.DealsFragment;
import com.evrovia.allpointsrewards.view.deals2.DealsMapFragment;
import com.evrovia.allpointsrewards.view.deals2.DealsSearchFragment;
import com.evrovia.circlekarizona.R;

public class DealsFragmentActivity extends NavDrawerBaseActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * True from onCreate until the first onResume has built the pager.
     */
    private boolean needsSetup;
    private Runnable pageRunnable;

    private boolean hasPendingPageRun;
    private HandlerHelper activityHelper;

    /**
     * There are three tabs, so the offscreen page limit of 2 keeps every tab loaded.
     */
    final String[] tabTitles = {"FEATURED", "CATEGORIES", "FAVORITES"};

    ViewPager viewPager;

    DealsPagerAdapter pagerAdapter;

    PagerSlidingTabStrip tabStrip;

    /**
     * Set in onCreate from AllPointsUtils.getActionBarHeight and shared through a static field.
     */
    public static int actionBarHeight;

    private final Handler handler = new Handler();

    public boolean resumeFlag;
    /**
     * Set from the "fromDashboardScreen" extra, or when the pager opens on tab 2. onSearchTabShown
     * clears it.
     */
    boolean openedFromDashboard;
    public LinearLayout toolbarLayout, toolbarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class can read it during its own onCreate.
        useCopyLayout = true;
        super.onCreate(savedInstanceState);

        activityContext = this;

        needsSetup = true;

        openedFromDashboard = getIntent().getBooleanExtra("fromDashboardScreen", false);
        AllPointsUtils.executeBackgroundTask("Deals");
        activityHelper = new HandlerHelper(this);
        activityHelper.initHandler();
        LocationFinder.getInstance().clearListeners();
        actionBarHeight = AllPointsUtils.getActionBarHeight(this);

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbarContainer);
    }

    @Override
    protected final void reloadSidebar() {
        refreshSidebar();
    }

    /**
     * Called by DealsPagerSetup once the pager has opened on the favorites tab. The flag is
     * cleared so that tab is forced open only once, as PlacesPagerSetupRunnable does for places.
     */
    final void onSearchTabShown() {
        openedFromDashboard = false;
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
    public final void onResult(boolean didRefresh) {

    }

    @Override
    protected final void openCheckIn() {
        Intent checkIn = new Intent(this, CheckInScreen.class);
        startActivity(checkIn);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Pull-to-refresh only works while the app bar is fully expanded
        boolean enableRefresh = verticalOffset == 0;
        if (DealsFragment.swipeRefreshLayout != null)
            DealsFragment.swipeRefreshLayout.setEnabled(enableRefresh);
        if (DealsSearchFragment.refreshLayout != null)
            DealsSearchFragment.refreshLayout.setEnabled(enableRefresh);
        if (DealsMapFragment.refreshLayout != null)
            DealsMapFragment.refreshLayout.setEnabled(enableRefresh);
    }

    /**
     * Builds the pager and posts pageRunnable only on the first resume. hasPendingPageRun is still
     * false in the first block, so only the post in the second block runs, and then the flag is
     * set to true. A later return from another screen finds needsSetup false and skips both
     * blocks.
     */
    @Override
    public void onResume() {
        activityContext = this;
        appBarLayout.addOnOffsetChangedListener(this);
        if (needsSetup) {

            refreshSidebar();

            setToolbarTitle("Deals");

            toolbarContainer = (LinearLayout) findViewById(R.id.toolbarContainer);

            if (activityHelper == null)
                activityHelper = new HandlerHelper(this);
            activityHelper.initHandler();

            connectivityListener = activityHelper;

            pagerAdapter = new DealsPagerAdapter(this, getSupportFragmentManager());

            viewPager = (ViewPager) findViewById(R.id.pager);

            // Keeps both neighbours of the current tab alive, which with three tabs means all of
            // them.
            viewPager.setOffscreenPageLimit(2);

            tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

            if (viewPager != null) {
                pageRunnable = new DealsPagerSetup(this);

                if (hasPendingPageRun) {
                    hasPendingPageRun = false;
                    handler.post(pageRunnable);
                }
            }
        }

        if (needsSetup) {
            resumeFlag = false;
            needsSetup = false;

            // Tab 2 is "FAVORITES" in tabTitles.
            if (viewPager.getCurrentItem() == 2)
                openedFromDashboard = true;

            if (pageRunnable != null)
                handler.post(pageRunnable);
            hasPendingPageRun = true;
        }
        super.onResume();

    }

    /**
     * Closes an open drawer first. Otherwise it opens the dashboard, clearing the activities above
     * it, and then passes back handling to super.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawerIfOpen()) {
            BaseActivity.skipTaskCheck = true;
            Intent dashboard = new Intent(this, MyDashboardScreen.class);
            dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboard);
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels the three tagged deal requests so their results are not delivered after the
        // screen stops.
        AllPointRewardsApplication.getInstance().cancelAll("get_deals_catagories");
        AllPointRewardsApplication.getInstance().cancelAll("get_favorite_deals");
        AllPointRewardsApplication.getInstance().cancelAll("get_featured_deals");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes a pending DealsPagerSetup post so it does not run on a destroyed activity.
        handler.removeCallbacks(pageRunnable);

        viewPager = null;
    }

    /**
     * Refetches featured and favorite deals when a network is connected, and categories only when
     * a current location is known. Then, if the adapter and pager exist, it puts the current tab's
     * fragment into its loading state.
     */
    public void onTryAgainBtnClick(View clickView) {
        if (null != activityContext) {
            if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
                DealsRequests requests = new DealsRequests();
                requests.fetchFeaturedDeals();
                if (LocationUtils.getCurrentLocation() != null) {
                    requests.fetchDealCategories();
                }
                requests.fetchFavoriteDeals();
            }
        }
        if ((pagerAdapter != null) && (viewPager != null)) {

            Fragment f = pagerAdapter.getItem(viewPager.getCurrentItem());

            if (f instanceof DealsFragment)
                ((DealsFragment) f).showLoading();

            if (f instanceof DealsMapFragment)
                ((DealsMapFragment) f).showLoading();

            if (f instanceof DealsSearchFragment)
                ((DealsSearchFragment) f).showLoading();
        }
    }
}
