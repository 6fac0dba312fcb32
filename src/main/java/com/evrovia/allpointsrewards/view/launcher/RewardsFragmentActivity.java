package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.viewpagerindicator.TabPageIndicator;
import com.evrovia.circlekarizona.R;

public class RewardsFragmentActivity extends NavDrawerBaseActivity {

    /*###########################################################################################
	############################################ FIELDS ##########################################
	###########################################################################################*/
    private HandlerHelper rewardDataManager;
    protected static final String[] tabTitles = {"ACTIVE", "AVAILABLE"};
    private boolean needsSetup;
    private ViewPager pager;

    /*###########################################################################################
	########################################### METHODS ##########################################
	###########################################################################################*/

    // region Initialization Methods

    /**
     * <p>Runs after Activity construction. Prepares app for receiving user interaction</p>
     * @param savedInstanceState Bundle object passed from Android operating system.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewards_tabs_screen);
        activityContext = this;
        // Set only here, so the one-time view setup in onResume runs on the first resume after
        // each creation, including recreation.
        needsSetup = true;
    }

    /**
     * <p>Refreshes the side navigation bar</p>
     */
    @Override
    protected final void reloadSidebar() {
        // Final, so subclasses cannot change the sidebar refresh.
        refreshSidebar();
    }

    /**
     * <p>Called after Activity gains focus. Performs initialization tasks if not already done</p>
     */
    @Override
    public void onResume() {
        activityContext = this;
        // On the first resume the manager is still null, so the listener stays null until it is
        // created below.
        connectivityListener = rewardDataManager;
        if (needsSetup) {
            // Cleared before setup so later resumes reuse the existing pager and indicator.
            needsSetup = false;
            refreshSidebar();
            if (rewardDataManager == null) {
                rewardDataManager = new HandlerHelper(this);
                connectivityListener = rewardDataManager;
            }
            rewardDataManager.initHandler();
            connectivityListener = rewardDataManager;
            // INVISIBLE rather than GONE, so both buttons still take up their layout space.
            findViewById(R.id.btnMap).setVisibility(View.INVISIBLE);
            findViewById(R.id.btnsearch).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.placesFragTitle)).setText("Rewards");
            refreshSidebar();
            RewardsPagerAdapter adapter = new RewardsPagerAdapter(this, getSupportFragmentManager());
            pager = (ViewPager) findViewById(R.id.pager);
            // Keeps pages up to two positions away alive, which covers both tabs.
            pager.setOffscreenPageLimit(2);
            pager.setAdapter(adapter);
            // False jumps to the first page without a scroll animation.
            pager.setCurrentItem(0, false);
            TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
            // Must follow setAdapter, because the ViewPagerIndicator TabPageIndicator rejects a
            // pager that has no adapter.
            mIndicator.setViewPager(pager);
        }
        super.onResume();
    }

    // endregion

    // region Sidebar Methods

    /**
     * <p>Passes the clicked dialog button on to the base class</p>
     * @param which Index of the clicked dialog button
     */
    @Override
    public final void onDialogButtonClicked(int which) {
        super.onDialogButtonClicked(which);
    }

    // endregion

    // region Lifecycle Methods

    /**
     * <p>Executes just before activity loses focus</p>
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * <p>Executes when the activity is destroyed. Frees up memory resources.</p>
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pager = null;
    }

    /**
     * <p>Executes when saved state data is restored</p>
     * @param savedInstanceState Bundle object passed from Android operating system.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * <p>Executes when the activity's state is being saved</p>
     * @param outState Bundle object containing the app's current state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * <p>Executes when user presses phone's back button</p>
     */
    @Override
    public void onBackPressed() {
        // The dashboard is launched only when closeDrawerIfOpen() is false. CLEAR_TOP reuses an
        // existing dashboard and closes everything above it, then super finishes this screen.
        if (!closeDrawerIfOpen()) {
            Intent launchIntent = new Intent(this, MyDashboardScreen.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntent);
            super.onBackPressed();
        }
    }

    // endregion
}
