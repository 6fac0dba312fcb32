package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.widget.PagerSlidingTabStrip;
import com.evrovia.circlekarizona.R;

public class RewardListActivity extends NavDrawerBaseActivity {

    /*###########################################################################################
    ############################################# FIELDS ########################################
    ###########################################################################################*/
    final String[] tabTitles = new String[] { "MY REWARDS", "ALL REWARDS" };
    String retailerId;
    private String rewardName;
    RewardListPagerAdapter tabsAdapter;
    ViewPager pager;
    PagerSlidingTabStrip tabStrip;
    private boolean pendingLoad;
    private final Handler handler = new Handler();
    private Runnable pageLoadRunnable;
    private HandlerHelper rewardDataManager;

    /*###########################################################################################
    ############################################ METHODS ########################################
    ###########################################################################################*/

    // region Initialization Methods

    /**
     * <p>Runs after Activity construction. Prepares app for receiving user interaction</p>
     * @param savedInstanceState Bundle object passed from Android operating system.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate() so the flag is already set while the base class runs
        // its own creation.
        useCopyLayout = true;
        super.onCreate(savedInstanceState);
        // Either extra may be absent, which leaves the field null; a null rewardName becomes the
        // subtitle.
        retailerId = getIntent().getStringExtra("RetailerId");
        rewardName = getIntent().getStringExtra("RewardName");
    }

    /**
     * <p>Called after Activity gains focus. Performs initialization tasks if not already done</p>
     */
    @Override
    public void onResume() {
        activityContext = this;
        // Setup runs only while isActive is set. The second isActive block below clears the flag,
        // so this block must stay first, and later resumes skip setup until the flag is set again.
        if (isActive) {
            reloadSidebar();
            showRewardTitles();
            if (rewardDataManager == null) {
                rewardDataManager = new HandlerHelper(this);
            }
            rewardDataManager.initHandler();
            connectivityListener = rewardDataManager;
            // A new adapter and a new runnable are built on every activation.
            tabsAdapter = new RewardListPagerAdapter(this, getSupportFragmentManager());
            pager = (ViewPager) findViewById(R.id.pager);
            // One page is kept on each side of the current one, so both tabs stay loaded.
            pager.setOffscreenPageLimit(1);
            tabStrip = (PagerSlidingTabStrip) findViewById(com.evrovia.circlekarizona.R.id.tabs);
            if (pager != null) {
                // No runnable is created if the pager view is not found, and then no page load is
                // posted.
                pageLoadRunnable = new RewardListSetupTask(this);
            }
        }
        if (isActive) {
            isActive = false;
            if (pageLoadRunnable != null) {
                // Posted rather than run inline, so it runs on the main looper only after
                // onResume, including super.onResume(), has returned.
                handler.post(pageLoadRunnable);
            }
            // Set even when no runnable was posted.
            pendingLoad = true;
        }
        super.onResume();
        // A missing extra counts as false.
        if (getIntent().getBooleanExtra("singleProgram", false)) {
            showDrawerToggle();
        }
    }

    // endregion

    // region ActionBar Methods

    /**
     * <p>Builds ActionBar contents, sets title and action button text</p>
     *
     * @param menu Menu to create items on
     * @return True
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.rewards_menu, menu);
        MenuItem item = menu.findItem(R.id.action_add);
        // Visibility follows a static flag read each time the menu is built.
        item.setVisible(NewRewardActivity.loyaltyProgramPresent);
        showRewardTitles();
        return true;
    }

    /**
     * <p>Handles MenuItem selections</p>
     *
     * @param menuItem MenuItem selected by user
     * @return True if super.onOptionsItemSelected() returns true.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_add:
                Intent intent1 = new Intent(this, MyRewardsProfileForm3.class);
                intent1.putExtra("FromAllRewardsListScreen", true);
                startActivity(intent1);
                break;
        }
        // Also reached after handling the add action, so the result is always whatever super
        // returns.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * <p>Executes when an Options Menu is opened</p>
     * @param featureId Current feature id
     * @param menu Menu object of the current app
     * @return false
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        // Always returns false, whatever super returned.
        return false;
    }

    /**
     * <p>Sets Title and subtitle to this activity's values for ActionBar and Navigation Bar</p>
     */
    private void showRewardTitles() {
        setToolbarTitle("Rewards");
        setSubtitle(rewardName);
    }

    // endregion

    // region Lifecycle Methods

    /**
     * <p>Executes when the activity is destroyed. Frees up memory resources.</p>
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a page load still waiting in the queue so it never runs after destroy.
        handler.removeCallbacks(pageLoadRunnable);
        pager = null;
    }

    /**
     * <p>Executes when user presses phone's back button</p>
     */
    @Override
    public void onBackPressed() {
        // Only exactly one loaded program sends back to the dashboard; null or any other count
        // uses the default back behaviour.
        if (NewRewardActivity.availablePrograms == null || NewRewardActivity.availablePrograms.size() != 1) {
            super.onBackPressed();
        } else {
            Intent launchIntent = new Intent(this, MyDashboardScreen.class);
            // Lets the dashboard know it was opened from this screen.
            launchIntent.putExtra("isFromRewardActivity", true);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntent);
            // Finished so this screen does not stay behind the dashboard.
            finish();
        }
    }

    // endregion
}
