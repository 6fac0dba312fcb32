/*
 * Shows the sub categories of a deals category in a ListView and opens either another instance of
 * itself or DealsScreen for the chosen item. Sub category lists are requested through
 * DealsRequests and arrive as SubCategoryResponse events on EventBus, which onEvent turns into a
 * list, empty or error state. onResume decides whether to fetch again from isActive, the saved
 * dataObtained flag and the static needsReload flag. Location results and dialog presses use
 * ignoreNextCallback together with the base class.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.core.adapters.CategoryHolder;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <h1>DealsSubCategoryFragmentActivity</h1>
 * <p/>
 * DealsSubCategoryFragmentActivity activity class handles the display of the sub categories
 * of a deals category in list view. Selecting an item opens its sub categories or its deals.
 * </p>
 */
public class DealsSubCategoryFragmentActivity extends NavDrawerBaseActivity implements AdapterView.OnItemClickListener{

    //progress layout shown while the data is loading
    static RelativeLayout progressLayout;

    /**
     * Wrapper around the list; hidden in the empty, error and loading states, and shown by
     * hideProgress and by a non-empty response.
     */
    LinearLayout listContainer;
    //text shown when no data is available
    TextView noDataText;

    //button for try again functionality
    protected Button tryAgainButton;

    //user context in the activity
    protected static Context currentContext;

    //categories shown in the list view
    protected List<Categories> categories;

    //list view adapter to render the data in list view
    private GenericListAdapter categoriesAdapter;

    //id of the category whose sub categories are requested
    private String categoryId;

    //screen mode passed on to the next screens
    private int screenMode;

    /**
     * Created in onCreate and set again as connectivityListener on every resume.
     */
    private HandlerHelper helper;
    // list view reference
    private ListView listView;

    //whether the data was already obtained
    private boolean dataObtained;
    private int navigationMode;
    /**
     * Key under which onCreate reads dataObtained back from the saved state.
     */
    private static final String DATA_OBTAINED = "DealsSubCategoryDataObtained";

    /**
     * Armed when the location lookup fails; the next dialog press then only clears it.
     */
    private boolean ignoreNextCallback;
    /**
     * Static, so one flag is shared by every instance; onResume clears it when acting on it.
     */
    public static boolean needsReload = false;

    /**
     * Swaps in the sub category layout and rebuilds the drawer before onCreate looks up any view.
     */
    @Override
    protected final void reloadSidebar() {
        super.setContentView(R.layout.dealssubcategory_screen);
        refreshSidebar();
    }

    /**
     * Base-class hook; on this screen it opens CheckInScreen.
     */
    @Override
    protected final void openCheckIn() {
        startActivity(new Intent(this, CheckInScreen.class));
    }

    /**
     * Sets the empty state and leaves the progress layout alone, so callers hide it first.
     */
    private void showNoData() {
        listContainer.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
    }

    /**
     * The branch order matters: an error message equal to "NULL" in any letter case gives the
     * empty state even though the message is non-empty; both fields empty gives the list; anything
     * else gives the error text.
     */
    public void onEvent(SubCategoryResponse serviceResponse) {
        if (serviceResponse != null) {

            // handle the list adapter if api has error
            if (!TextUtils.isEmpty(serviceResponse.getErrorMessage())
                    && serviceResponse.getErrorMessage().equalsIgnoreCase("NULL")) {
                // hideProgress must run before showNoData, because hideProgress makes
                // listContainer visible and showNoData hides it again.
                hideProgress();
                showNoData();
            } // handling the list adapter if api has no error
            else if (org.apache.commons.lang3.StringUtils.isEmpty(serviceResponse.getErrorMessage())
                    && org.apache.commons.lang3.StringUtils.isEmpty(serviceResponse.getErrorCode())) {
                categories = serviceResponse.getCategories();
                if (categories == null || categories.isEmpty()) {
                    showNoData();
                } else {
                    listContainer.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    tryAgainButton.setVisibility(View.GONE);
                    // The adapter is created on the first non-empty response. Later ones hand it
                    // the new list.
                    if (categoriesAdapter == null) {
                        CategoryHolder holder = new CategoryHolder(currentContext);
                        categoriesAdapter = new GenericListAdapter(currentContext,R.layout.listitem_places_category,holder,categories);
                        listView.setAdapter(categoriesAdapter);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        categoriesAdapter.setItems(categories);
                    }
                    // Runs last on success because it also makes the list container visible.
                    hideProgress();
                }
            } else {
                // Concatenating with "" shows the text "null" when the message is null and only
                // the error code is set.
                noDataText.setText("" + serviceResponse.getErrorMessage());

                // The retry button is hidden only for the code "ERR-001"; every other error code
                // shows it.
                if (
                    org.apache.commons.lang3.StringUtils.equals(
                        "ERR-001",
                        serviceResponse.getErrorCode()
                    )
                ) {
                    tryAgainButton.setVisibility(View.GONE);
                } else {
                    tryAgainButton.setVisibility(View.VISIBLE);
                }
                listContainer.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            hideProgress();
            showNoData();
        }
    }

    /**
     * A failed request shows the empty state; a null throwable is ignored.
     */
    @Override
    public void onEvent(Throwable t) {
        if (t != null) {
            showNoData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentContext is static and is set again in onResume, so it points at the most recently
        // created or resumed instance, including nested sub category screens.
        currentContext = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reloadSidebar();
        helper = new HandlerHelper(this);
        helper.initHandler();
        // isActive true marks a fresh creation; both fetch paths in onResume act only when it is
        // false, or limit themselves to showing progress.
        isActive = true;
        connectivityListener = helper;
        listContainer = (LinearLayout) findViewById(R.id.layoutScreenListView);
        noDataText = (TextView) findViewById(R.id.tvNoDataText);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        progressLayout = (RelativeLayout) findViewById(R.id.dealsSubCategoryProgressLayout);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // getStringExtra returns null when the extra is missing, and that null is passed on to
        // every later fetchSubCategories call.
        categoryId = getIntent().getStringExtra("categoryId");
        screenMode = getIntent().getIntExtra("screenMode", -1);
        if (savedInstanceState != null) {
            dataObtained = savedInstanceState.getBoolean(DATA_OBTAINED, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        connectivityListener = helper;
        currentContext = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A return before any data arrived dismisses any open dialog and fetches again; when
        // offline the progress layout is hidden again right away.
        if (!isActive && !dataObtained) {
            if (dialogHelper != null) {
                dialogHelper.dismiss();
            }
            showProgress();
            if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                final DealsRequests request = new DealsRequests();
                request.fetchSubCategories(categoryId);
            } else {
                hideProgress();
            }
        }
        // needsReload is cleared here; on a fresh screen it only shows progress, and on a return
        // it fetches again when online.
        if (needsReload) {
            needsReload = false;
            if (isActive) {
                showProgress();
                EventBus.getDefault().register(this);
            } else {
                if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                    final DealsRequests request = new DealsRequests();
                    request.fetchSubCategories(categoryId);
                }
            }
        }
        if (categoriesAdapter != null)
            categoriesAdapter.notifyDataSetChanged();
    }

    /**
     * An item whose getSubCategory is "true" in any case, such as "TRUE", requests its sub
     * categories and opens a nested instance of this screen. Any other item requests its deals and
     * opens DealsScreen with the id, screen mode and name. The request starts before the new
     * screen is created.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

        Categories categoryObject = categories.get(position);
        String categoryID = categoryObject.getCategoryID();
        String name = categoryObject.getCategoryName();
        final DealsRequests request = new DealsRequests();
        // getSubCategory must be non-null, since equalsIgnoreCase is called on it.
        if (categories.get(position).getSubCategory().equalsIgnoreCase("true")) {
            if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                request.fetchSubCategories(categoryID);
            }
            final Intent intent = new Intent(
                    DealsSubCategoryFragmentActivity.this,
                    DealsSubCategoryFragmentActivity.class);
            intent.putExtra("categoryId", categoryID);
            intent.putExtra("screenMode", screenMode);
            startActivity(intent);
        } else {
            if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                request.fetchDealsByCategory(categoryID);
            }
            final Intent deals = new Intent(this,
                    DealsScreen.class);
            deals.putExtra("categoryId", categoryID);
            deals.putExtra("screenMode", screenMode);
            deals.putExtra("categoryName", name);
            startActivity(deals);
        }
    }

    /**
     * The hideProgress() method hides the progress layout and shows the list container.
     */
    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The showProgress() method shows the progress layout and hides the list container.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Clearing isActive makes the next onResume treat the screen as a return.
        isActive = false;
        super.onPause();
    }

    @Override
    public final void onResult(boolean success) {
        try {
            super.onResult(success);
            if (success) {
                ignoreNextCallback = false;
                AllPointsUtils.updateLocationState(currentContext);
                showProgress();
                if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
                    final DealsRequests request = new DealsRequests();
                    request.fetchSubCategories(categoryId);
                } else {
                    hideProgress();
                }
            } else {
                ignoreNextCallback = true;
                hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDialogButtonClicked(int redirectionCode) {
        super.onDialogButtonClicked(redirectionCode);
        if (ignoreNextCallback) {
            ignoreNextCallback = false;
        } else {
            dialogHelper.dismiss();
            if (navigationMode != 0) {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("DealsCategoryDataObtained", dataObtained);
    }

    /**
     * The onTryAgainBtnClick() fetches the sub category for the corresponding category id if no data is available or on network failure.
     */
    public void onTryAgainBtnClick(View view) {
        // Shows progress before the request; its response replaces the progress through onEvent.
        showProgress();
        if (AllPointsUtils.hasConnectedNetwork(currentContext)) {
            final DealsRequests request = new DealsRequests();
            request.fetchSubCategories(categoryId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press leaves the screen.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        categoriesAdapter = null;
        dialogHelper = null;
        categories = null;
        // Unregistering stops event delivery to this destroyed instance; the nulled fields release
        // the adapter, list and dialog helper.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the application's pending requests under this tag once the screen is no longer
        // visible.
        AllPointRewardsApplication.getInstance().cancelAll("deal_sub_category_screen_requests");
    }
}
