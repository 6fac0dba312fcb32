/*
 * Shows the sub-categories of a place category in a RecyclerView. onCreateView reads subcategoryId
 * and masterCategory from the host activity's intent, shows the progress bar and asks PlacesApi
 * for sub-categories. The list is filled only when a SubCategoryResponse arrives through EventBus;
 * a Throwable event gives the empty state instead. The views, adapter and intent values are static
 * fields shared with static helpers such as openCategory, so onCreateView must have run before any
 * of them is called. Successful categories go into AllPointRewardsApplication.dealCategories, the
 * list that openCategory indexes when the item click listener passes it a tapped position.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.adapters.CategoriesDialogHelper;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;
import com.evrovia.allpointsrewards.view.deals.CategoryPlacesAdapter;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.PlacesScreen;
import com.evrovia.circlekarizona.R;
import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Categories fragment which displays the list of sub categories of a place category.
 * 
 */
public final class CategoriesFragment extends LocationFragment implements DialogListener {
  /**
   * Read from the intent in onCreateView, and replaced by AppState.selectedSubCategoryId in
   * onResume when AppState.categoryChanged is set; fetchSubCategories sends it.
   */
  private static String subcategoryId = null;

  /**
   * Root view inflated in onCreateView; handleSubCategoriesResponse looks the list up in it again.
   */
  private static ViewGroup screenView = null;

  /**
   * Made visible by showLoading and hidden by showCategoriesList, which runs at the end of every
   * response path.
   */
  static ProgressBar progressBar = null;

  /**
   * Refreshed in onCreateView and onResume; used to build the adapter and for the network check.
   */
  protected static Context activityContext = null;

  /**
   * On an error response it is hidden only for error code "ERR-001"; the empty state shows it.
   */
  protected static Button retryButton = null;

  private Handler handler;

  /**
   * Only saved and restored under "PlacesSubCategoryDataObtained"; nothing in this class changes
   * it otherwise.
   */
  private boolean dataObtained = false;

  /**
   * Dismissed in onResume when isActive is false, and cleared in onDestroy.
   */
  private AlertDialogHelper controller = null;

  private int actionBarHeight;

  static TextView emptyText = null;

  private static RecyclerView recyclerView = null;

  /**
   * Created on the first non-empty response and reused by later ones, which swap its category list
   * in place; onDestroy nulls it so a new instance builds its own.
   */
  private static CategoryPlacesAdapter categoriesAdapter = null;

  /**
   * Parcelable list from the "masterCategory" extra, passed unchanged to PlacesScreen by
   * openCategory.
   */
  private static ArrayList<Parcelable> masterCategories = null;

  /**
   * Takes no arguments; all input comes from the host activity's intent in onCreateView.
   */
  public static CategoriesFragment newInstance() {
    return new CategoriesFragment();
  }

  /**
   * Returns nothing; the list is filled only from onEvent(SubCategoryResponse).
   */
  private static void fetchSubCategories() {
    PlacesApi placesApi = new PlacesApi();
    placesApi.fetchSubCategories(subcategoryId);
  }

  /**
   * Opens the places screen for the selected category.
   * 
   * @param index selected index of the item clicked.
   */
  public static void openCategory(int index) {
    // Any exception, such as an index outside dealCategories or a null list, is printed, and no
    // screen is opened; the places fetch may already have started.
    try {
      // The index is a position in dealCategories, the same list the adapter was built from.
      Categories category = AllPointRewardsApplication.dealCategories.get(index);
      AppState.selectedCategoryName = category.getCategoryName();
      AppState.categoryTitle = category.getCategoryName();
      PlacesApi placesApi = new PlacesApi();
      // The places request starts before PlacesScreen is launched.
      placesApi.fetchPlaces(category.getCategoryName(), category.getCategoryID(),
          category.getSubCategory());
      Intent intent = null;
      // hostActivity is set in onCreateView, so this static method depends on a created view.
      intent = new Intent(hostActivity, PlacesScreen.class);
      intent.putExtra("screenMode", 3);
      intent.putExtra("categoryId", category.getCategoryID());
      intent.putExtra("subcategoryId", category.getCategoryID());
      intent.putExtra("SearchKeyWord", category.getCategoryName());
      intent.putExtra("masterCategory", masterCategories);
      intent.putExtra("navigatefromSubCategory", true);
      intent.putExtra("subCategory", category.getSubCategory());
      hostActivity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Method to show Categories list view.
   */
  private static void showCategoriesList() {
    // Touches only the progress bar and the list; the empty text and retry button keep their
    // state.
    progressBar.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the empty text and the retry button in place of the list.
   */
  private static void showEmptyState() {
    // Leaves the progress bar as it is; every caller in this class follows it with
    // showCategoriesList.
    emptyText.setVisibility(View.VISIBLE);
    retryButton.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
  }

  /**
   * Shows the loading indicator in place of the list.
   */
  public static void showLoadingIndicator() {
    // Public entry to the private showLoading, for callers outside this class.
    showLoading();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    // With no container nothing below runs, so the statics keep the values a previous instance
    // left and EventBus is not registered.
    if (container == null) {
      return null;
    }

    screenView = (ViewGroup) inflater.inflate(R.layout.placescategory_screen, null);
    // Registered before the fetch so that the response event can reach onEvent; onDestroy
    // unregisters.
    EventBus.getDefault().register(this);
    activityContext = getActivity();
    // Static fields used by openCategory and other static code.
    hostActivity = getActivity();
    initHandler();
    isActive = true;
    backgroundHandler = handler;
    final SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) screenView
        .findViewById(R.id.swipeRefreshLayout);
    // Pull-to-refresh is turned off on this screen.
    swipeRefresh.setEnabled(false);
    // getExtras() returns null when the intent has no extras, and this line then throws.
    subcategoryId = getActivity().getIntent().getExtras().getString("subcategoryId");
    recyclerView = (RecyclerView) screenView.findViewById(R.id.listview);
    recyclerView.setVisibility(View.VISIBLE);
    // Same view as recyclerView, so the net effect is that the list stays hidden until a response
    // arrives.
    screenView.findViewById(R.id.listview).setVisibility(View.GONE);
    emptyText = (TextView) screenView.findViewById(R.id.tvNoDataText);
    retryButton = (Button) screenView.findViewById(R.id.try_again_button);
    progressBar = (ProgressBar) screenView.findViewById(R.id.placesCategoryProgress);

    masterCategories = getActivity().getIntent().getExtras().getParcelableArrayList("masterCategory");

    // Progress shows before the request so that it stays up until onEvent hides it.
    showLoading();
    fetchSubCategories();
    // Runs after the fetch; it only restores dataObtained and does not skip the request.
    restoreState(savedInstanceState);
    actionBarHeight = AllPointsUtils.getActionBarHeight(hostActivity);
    return screenView;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void restoreState(Bundle savedInstanceState) {
    // Null on first creation, so dataObtained stays false.
    if (savedInstanceState != null) {
      dataObtained = savedInstanceState.getBoolean("PlacesSubCategoryDataObtained", false);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("PlacesSubCategoryDataObtained", dataObtained);
  }

  /**
   * Receive the categories (sub) response.
   * 
   * @param categoriesResponse is the categories (sub) response received from the server.
   */

  public void onEvent(SubCategoryResponse categoriesResponse) {
    // An error message equal to "NULL" in any case is treated as no data and shows the empty
    // state. The StringUtils.isEmpty check on code and message decides whether categories are shown at all.
    if (categoriesResponse != null) {
      // Hides the progress bar before any branch changes the other views.
      showCategoriesList();
      // Example: message "null" or "Null" gives the empty state; an empty message falls through to
      // the code and message test.
      if (categoriesResponse != null
          && (!TextUtils.isEmpty(categoriesResponse.getErrorMessage()) && categoriesResponse
              .getErrorMessage().equalsIgnoreCase("NULL"))) {
        showEmptyState();
      } else {
        // Success needs both the code and the message empty; a code with no message still goes to
        // the error branch.
        if (StringUtils.isEmpty(categoriesResponse.getErrorCode())
            && StringUtils.isEmpty(categoriesResponse.getErrorMessage())) {

          // Replaces the app-wide list even when the response holds null or nothing, so
          // openCategory then indexes the new value.
          AllPointRewardsApplication.dealCategories = categoriesResponse.getCategories();
          if (AllPointRewardsApplication.dealCategories != null
              && !AllPointRewardsApplication.dealCategories.isEmpty()) {
            handleSubCategoriesResponse();
          } else {
            showEmptyState();
          }
        } else {
          // The string concatenation turns a null message into the text "null"; with code
          // "ERR-001" and no message, for example, "null" is shown and the retry button is hidden.
          emptyText.setText("" + categoriesResponse.getErrorMessage());
          emptyText.setVisibility(View.VISIBLE);
          // Whether the retry button shows depends on the StringUtils.equals check against "ERR-001".
          if (StringUtils.equals("ERR-001", categoriesResponse.getErrorCode())) {
            retryButton.setVisibility(View.GONE);
          } else {
            retryButton.setVisibility(View.VISIBLE);
          }
          recyclerView.setVisibility(View.GONE);
        }
      }
    } else {
      showEmptyState();
    }
    // Runs on every path, so the progress bar ends hidden and the list visible even where a branch
    // above set it GONE; the empty text and retry button stay as the branch left them.
    showCategoriesList();
  }

  /**
   * Any Throwable posted on the default bus while this fragment is registered ends up here.
   */
  public void onEvent(final Throwable event) {
    if (event != null) {
      // The empty text and retry button show, then showCategoriesList makes the list visible
      // again.
      showEmptyState();
      showCategoriesList();
    }
  }

  /**
   * Shows the received sub categories in the list.
   */
  private void handleSubCategoriesResponse() {

    // Looks the list up in screenView again, so it follows whichever view the latest onCreateView
    // inflated.
    recyclerView = (RecyclerView) screenView.findViewById(R.id.listview);
    emptyText.setVisibility(View.GONE);
    retryButton.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);

    // A new layout manager is attached on each successful response.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
    recyclerView.setLayoutManager(linearLayoutManager);
    if (CategoriesFragment.categoriesAdapter == null) {
      // The helper is constructed but not kept; only what its constructor does takes effect.
      new CategoriesDialogHelper(activityContext);
      CategoriesFragment.categoriesAdapter = new CategoryPlacesAdapter(activityContext,
          AllPointRewardsApplication.dealCategories);
      // A tap calls openCategory with the row index.
      CategoriesFragment.categoriesAdapter.clickListener = new CategoriesItemClickListener(
          CategoriesFragment.this);

      recyclerView.setAdapter(CategoriesFragment.categoriesAdapter);
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      CategoryPlacesAdapter categoryPlacesAdapter = CategoriesFragment.categoriesAdapter;
      // Points the existing adapter at the new list instead of building a new adapter, then
      // redraws.
      categoryPlacesAdapter.categories = AllPointRewardsApplication.dealCategories;
      categoryPlacesAdapter.notifyDataSetChanged();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onResume() {
    super.onResume();
    backgroundHandler = handler;
    activityContext = getActivity();
    // Marks this screen as not left while it is in the foreground.
    AppState.categoryScreenLeft = false;
    // Clearing the flag here means a later resume keeps the id; PlacesFragment.onResume also reads
    // this flag but never clears it.
    if (AppState.categoryChanged) {
      AppState.categoryChanged = false;
      subcategoryId = AppState.selectedSubCategoryId;
    }
    // isActive is set true in onCreateView and false in onStop, so this block and the next one run
    // only when resuming after a stop.
    if (!isActive) {
      if (controller != null) {
        controller.dismiss();
      }
    }
    if (!isActive) {
      // Without a network the list is not reloaded and keeps what it showed.
      if (AllPointsUtils.hasConnectedNetwork(activityContext)) {
        showLoading();
        fetchSubCategories();
      }
    }
    // Redraws the current rows, for example after data changed on another screen.
    if (categoriesAdapter != null) {
      categoriesAdapter.notifyDataSetChanged();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    controller = null;
    // Nulled so that the next instance's first response creates a new adapter for its own list.
    categoriesAdapter = null;
    EventBus.getDefault().unregister(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onStop() {
    // Cleared before super.onStop, so that the next onResume takes the reload path.
    isActive = false;
    super.onStop();
    // Cancels pending application requests with this tag.
    AllPointRewardsApplication.getInstance().cancelAll(
        "places_subcategory_screen_request");
  }

  /**
   * Used by onCreateView, onResume and the public showLoadingIndicator.
   */
  private static void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onDialogButtonClicked(int selectionID) {
    // Only forwards to the base class; this screen takes no action of its own on dialog buttons.
    super.onDialogButtonClicked(selectionID);

  }

}
