/*
 * Lists places for a chosen category. onCreateView copies the search keyword, reference id,
 * category id, sub-category, screenMode and currentLocation flag from the intent into fields, most
 * of them static. onResume calls loadPlaces, which either asks LocationFinder for a location, with
 * onResult then fetching by category, or shows progress and fetches in the sub-category only when
 * isActive is false. PlacesResponse and SettingsHolder events both lead to handlePlacesResponse,
 * which stores the list in AllPointRewardsApplication.nearbyPlaces and builds an adapter whose
 * clicks reach openPlaceDetails. selectedPosition, set on click, lets onResume patch the favorite
 * or rating of that one row from AppState.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.adapters.PlacesDialogHelper;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.SettingsHolder;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.view.deals.PlaceDetailsAdapter2;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.GooglePlacesDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsLoginScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesSubFragmentActivity;
import com.evrovia.circlekarizona.R;
import android.support.v7.widget.DividerItemDecoration;
import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

/**
 * Places screen fragment which display the list of locations available around the user's current
 * location.
 * 
 */
public final class PlacesFragment extends LocationFragment {

  /**
   * -1 means no row is pending; PlacesItemClickListener sets it before opening details, and
   * onResume resets it once the row is updated.
   */
  protected static int selectedPosition = -1;

  /**
   * Used by static openPlaceDetails and by PlacesHandlerCallback to show its dialog; refreshed in
   * onCreateView and onResume.
   */
  protected static Context activityContext = null;

  /**
   * From the "refreceId" extra; onResult sets it to null before fetching by category.
   */
  private static String referenceId = null;

  /**
   * From "SearchKeyWord", and replaced by AppState.selectedCategoryName in onResume when
   * AppState.categoryChanged is set.
   */
  private static String searchKeyword = null;

  /**
   * From the intent, -1 when missing; openPlaceDetails acts only for 0 and 3.
   */
  private static int screenMode = 0;

  /**
   * Assigned only in the refill block of onCreateView; it starts null, so the first creation
   * always enters that block.
   */
  private static String categoryId = null;

  private static ViewGroup screenView = null;

  static RecyclerView recyclerView = null;

  private static String subCategory = null;

  static ProgressBar progressBar = null;

  /**
   * Public and static; only its color is set, and pull-to-refresh is disabled.
   */
  public static SwipeRefreshLayout swipeRefresh = null;

  /**
   * Rebuilt on each non-empty successful response, nulled in onDestroy.
   */
  private static PlaceDetailsAdapter2 placesAdapter = null;

  /**
   * Built by initHandler with a PlacesHandlerCallback; loadPlaces and onResult send it message 2
   * when they cannot fetch.
   */
  private Handler handler;

  /**
   * Only saved and restored under "PlacesScreenDataObtained"; nothing in this class changes it
   * otherwise.
   */
  private boolean dataObtained = false;

  /**
   * Static copy of the last setUserVisibleHint value. It gates
   * PlacesSubFragmentActivity.placesImage changes made when results arrive.
   */
  private static boolean visibleToUser = false;

  /**
   * From the "currentLocation" extra; onDialogButtonClicked sets it again for dialog action 13.
   */
  private boolean useCurrentLocation = false;

  /**
   * Dismissed and cleared in onDialogButtonClicked and onDestroy.
   */
  private AlertDialogHelper controller = null;

  /**
   * -1 means no pending action. Only 13 has an effect, in onDialogButtonClicked, and it is reset to -1
   * after every dialog result.
   */
  private int dialogAction = -1;

  private int actionBarHeight;

  /**
   * Takes no arguments; input comes from the host activity's intent.
   */
  public static PlacesFragment newInstance() {
    return new PlacesFragment();
  }

  /**
   * Used to show the place details screen when user click on a place list item.
   * 
   * @param index - is the selected index item in the places listview.
   */
  public static void openPlaceDetails(int index) {
    Intent intent = null;
    // Any other mode, including the -1 default, opens nothing.
    switch (screenMode) {
      case 0:
      case 3:
        // A bad index or a null list is printed and no screen opens.
        try {
          final PlaceDetails place = AllPointRewardsApplication.nearbyPlaces.get(index);
          PlacesApi placesApi = new PlacesApi();
          // The details request starts before the detail screen is launched.
          placesApi.fetchPlaceDetails(place);
          // parseBoolean is true only for "true" in any case; null or any other text opens
          // PlacesDetailScreen.
          boolean isGooglePlace = Boolean.parseBoolean(place.getIsOtherVendor());
          if (isGooglePlace) {
            intent = new Intent(activityContext, GooglePlacesDetailScreen.class);
          } else {
            intent = new Intent(activityContext, PlacesDetailScreen.class);
          }
          intent.putExtra("screenMode", 1);
          intent.putExtra("placeId", place.getPlaceID());
          intent.putExtra("googlePlaceId", place.getGooglePlaceId());
          intent.putExtra("GooglePlaceReferenceId", place.getGooglePlaceReferenceId());
          activityContext.startActivity(intent);

        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      default:
        break;
    }
  }

  private static void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
  }

  private static void showResults() {
    progressBar.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    // With no container no view is made and the statics keep their earlier values.
    if (container == null) {
      return null;
    }
    // Guarded because onResume and loadPlaces also register, and EventBus rejects a second
    // registration of the same subscriber.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    screenView = (ViewGroup) inflater.inflate(R.layout.placescreen, null);
    activityContext = getActivity();
    hostActivity = getActivity();

    initHandler();
    isActive = true;
    // Set after initHandler, so the shared backgroundHandler is the handler just built.
    backgroundHandler = handler;
    searchKeyword = getActivity().getIntent().getStringExtra("SearchKeyWord");

    swipeRefresh = (SwipeRefreshLayout) screenView.findViewById(R.id.swipeRefreshLayout);
    swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.toolbar));
    swipeRefresh.setEnabled(false);

    recyclerView = (RecyclerView) screenView.findViewById(R.id.listview);
    recyclerView.setVisibility(View.VISIBLE);
    // Same view as recyclerView, so the list stays hidden until results arrive.
    screenView.findViewById(R.id.listview).setVisibility(View.GONE);

    // The extra key is read exactly as "refreceId".
    referenceId = getActivity().getIntent().getStringExtra("refreceId");
    useCurrentLocation = getActivity().getIntent().getBooleanExtra("currentLocation", false);
    screenMode = getActivity().getIntent().getIntExtra("screenMode", -1);
    // The search bar in this layout is not used here.
    screenView.findViewById(R.id.includesearchLayout).setVisibility(View.GONE);
    progressBar = (ProgressBar) screenView.findViewById(R.id.placesProgress);

    restoreState(savedInstanceState);

    // The statics outlive instances, so all four values are read again from the intent when the
    // StringUtils.isEmpty check holds for any one of them.
    if (StringUtils.isEmpty(searchKeyword) || StringUtils.isEmpty(referenceId) || StringUtils.isEmpty(categoryId)
        || StringUtils.isEmpty(subCategory)) {
      // searchKeyword and referenceId were just read from this intent, so the block is skipped
      // only when they are non-empty and categoryId and subCategory are both still set from an
      // earlier instance; those earlier values are then kept.
      searchKeyword = getActivity().getIntent().getStringExtra("SearchKeyWord");
      referenceId = getActivity().getIntent().getStringExtra("refreceId");
      categoryId = getActivity().getIntent().getExtras().getString("categoryId");
      subCategory = getActivity().getIntent().getExtras().getString("subCategory");
    }
    actionBarHeight = AllPointsUtils.getActionBarHeight(hostActivity);
    return screenView;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initHandler() {
    // Called by onCreateView before backgroundHandler is assigned.
    handler = new Handler(new PlacesHandlerCallback(this));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void restoreState(Bundle savedInstanceState) {
    // Null on first creation, so dataObtained stays false.
    if (savedInstanceState != null) {
      dataObtained = savedInstanceState.getBoolean("PlacesScreenDataObtained", false);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("PlacesScreenDataObtained", dataObtained);
  }

  public void onEvent(PlacesResponse response) {
    handlePlacesResponse(response);
  }
  
  /**
   * showResults makes the list visible again right after it is hidden, so the net effect is that
   * the progress bar goes away and the current rows stay.
   */
  public void onEvent(final Throwable event) {
    recyclerView.setVisibility(View.GONE);
    showResults();
  }
  
  private void handlePlacesResponse(PlacesResponse response) {
    // Hides the progress bar first, so it also goes away for a null response.
    showResults();
    if (response != null) {
      // Success needs both the message and the code empty; any error text sends the response to
      // the branch that sets the list to null.
      if (StringUtils.isEmpty(response.getErrorMessage()) && StringUtils.isEmpty(response.getErrorCode())) {

        if (AllPointRewardsApplication.nearbyPlaces != null) {
          // Empties the old list object in place before its reference is replaced.
          AllPointRewardsApplication.nearbyPlaces.clear();
        }
        // May become null or empty here; both cases hide the list below.
        AllPointRewardsApplication.nearbyPlaces = response.getPlaceList();

        recyclerView = (RecyclerView) screenView.findViewById(R.id.listview);
        recyclerView.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activityContext, DividerItemDecoration.VERTICAL));

        // Only a non-empty list gets a new adapter.
        if (AllPointRewardsApplication.nearbyPlaces != null
            && !AllPointRewardsApplication.nearbyPlaces.isEmpty()) {
          recyclerView.setVisibility(View.VISIBLE);
          screenView.findViewById(R.id.listview).setVisibility(View.GONE);
          // The helper is constructed but not kept; only its constructor's effects remain.
          new PlacesDialogHelper(activityContext);

          placesAdapter = new PlaceDetailsAdapter2(activityContext,
              AllPointRewardsApplication.nearbyPlaces);
          // A tap records selectedPosition and then opens the place details.
          placesAdapter.clickListener = new PlacesItemClickListener(PlacesFragment.this);

          recyclerView.setAdapter(placesAdapter);
          // After this line the list is visible, despite the GONE set on it above.
          recyclerView.setVisibility(View.VISIBLE);

          // placesImage is changed here only while the fragment is visible. Otherwise
          // setUserVisibleHint sets it when the page becomes visible.
          if (PlacesSubFragmentActivity.placesImage != null) {
            if (AllPointRewardsApplication.nearbyPlaces == null
                || AllPointRewardsApplication.nearbyPlaces.isEmpty()) {
              if (visibleToUser) {
                PlacesSubFragmentActivity.placesImage.setVisibility(View.INVISIBLE);
              }
            } else {
              if (visibleToUser) {
                PlacesSubFragmentActivity.placesImage.setVisibility(View.VISIBLE);
              }
            }
          }
        } else {
          // For an empty result the existing adapter is redrawn and the list is hidden.
          if (placesAdapter != null) {
            placesAdapter.notifyDataSetChanged();
          }
          recyclerView.setVisibility(View.GONE);
        }
      } else {
        // An error clears the shared list, so openPlaceDetails and the favorite updates in
        // onResume find nothing.
        AllPointRewardsApplication.nearbyPlaces = null;
        recyclerView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * useCurrentLocation is one-shot. It is cleared before the location request so a repeat call
   * goes down the other branch, and the result arrives in onResult. While isActive is true, no
   * fetch is started here; only the progress bar and the EventBus registration check run. When it is false, places
   * are fetched directly.
   */
  private void loadPlaces() {
    if (useCurrentLocation) {
      useCurrentLocation = false;
      LocationFinder.getInstance().requestLocation(
          getActivity().getApplicationContext(), this, false);
    } else {
      if (AllPointsUtils.hasConnectedNetwork(activityContext)) {

        if (isActive) {
          showProgress();
          if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
          }
        } else {
          showProgress();
          PlacesApi placesApi = new PlacesApi();
          placesApi.fetchPlacesInSubCategory(searchKeyword, referenceId, categoryId, subCategory);
        }

      } else {
        // No request is made without a network; message 2 goes to the handler instead.
        handler.sendEmptyMessage(2);
      }
    }
  }

  /**
   * Receive the location fetched callback.
   * 
   * @param isSuccess is true if the location is available otherwise false.
   */
  @Override
  public void onResult(boolean isSuccess) {
    // A failed location lookup also sends message 2 to the handler.
    if (isSuccess) {
      AllPointsUtils.updateLocationState(activityContext);
      // When refreshUserLocation returns false nothing is fetched and the progress bar stays as it
      // was.
      if (AllPointsUtils.refreshUserLocation()) {
        // Old rows are cleared and redrawn so that stale places do not show while loading.
        if (AllPointRewardsApplication.nearbyPlaces != null && placesAdapter != null) {
          AllPointRewardsApplication.nearbyPlaces.clear();
          placesAdapter.notifyDataSetChanged();
        }
        // Because the field is static, it stays null for later loadPlaces calls until onCreateView
        // reads the extra again.
        referenceId = null;
        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {

          showProgress();

          PlacesApi placesApi = new PlacesApi();
          // This path uses fetchPlacesByCategory; the branch in loadPlaces that does not use
          // location uses fetchPlacesInSubCategory.
          placesApi.fetchPlacesByCategory(searchKeyword, referenceId, categoryId, subCategory);
        } else {
          handler.sendEmptyMessage(2);
        }
      }
    } else {
      handler.sendEmptyMessage(2);
    }
  }

  /**
   * Shows the places response kept in {@link SettingsHolder}.
   */
  public void onEvent(SettingsHolder settingsHolder) {
    // The event argument is not read; the response is taken from the static
    // SettingsHolder.setting, and a non-null value of another type throws ClassCastException.
    PlacesResponse placesResponse = (PlacesResponse) SettingsHolder.setting;
    if (placesResponse != null) {
      handlePlacesResponse(placesResponse);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    activityContext = getActivity();
    backgroundHandler = handler;
    hostActivity = getActivity();
    // The flag is read but not cleared here; CategoriesFragment.onResume clears it.
    if (AppState.categoryChanged) {
      AppState.placesReloadPending = false;
      searchKeyword = AppState.selectedCategoryName;
    }
    // Runs on every resume, before the favorite and rating handling below.
    loadPlaces();
    try {
      // In this class isActive becomes true only in onCreateView and false only in onPause, so
      // this block runs on the first resume after the view is created.
      if (isActive) {
        if (AppState.favoriteChanged || AppState.ratingChanged) {
          // With no row recorded, the whole list is loaded again, which is a second loadPlaces
          // call in this resume.
          if (selectedPosition == -1) {
            loadPlaces();
          } else {
            // Example: selectedPosition 5 with 3 places skips the update, and selectedPosition
            // stays 5.
            if (AllPointRewardsApplication.nearbyPlaces != null
                && AllPointRewardsApplication.nearbyPlaces.size() > selectedPosition) {

              PlaceDetails place = AllPointRewardsApplication.nearbyPlaces.get(selectedPosition);
              if (AppState.favoriteChanged) {
                // Stores the favorite status as its String.valueOf text.
                AllPointRewardsApplication.nearbyPlaces.get(selectedPosition).setIsFavorite(
                    String.valueOf(AppState.favoriteStatus));
              }
              if (AppState.ratingChanged) {
                place.setUserRating(AppState.userRating);
              }
              // AppState.favoriteChanged and ratingChanged are not cleared here, only the
              // position.
              selectedPosition = -1;

              if (placesAdapter != null) {
                placesAdapter.notifyDataSetChanged();
              }
            }
          }
        }

        if (placesAdapter != null) {
          recyclerView.setVisibility(View.VISIBLE);
          placesAdapter.notifyDataSetChanged();
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setUserVisibleHint(boolean isVisible) {
    super.setUserVisibleHint(isVisible);
    if (isVisible) {
      // Kept static so that handlePlacesResponse can check it without an instance.
      visibleToUser = true;
      if (PlacesSubFragmentActivity.placesImage != null) {
        if (AllPointRewardsApplication.nearbyPlaces == null
            || AllPointRewardsApplication.nearbyPlaces.isEmpty()) {
          // No places hides the image and any place shows it, the same rule handlePlacesResponse
          // applies.
          PlacesSubFragmentActivity.placesImage.setVisibility(View.INVISIBLE);
        } else {
          PlacesSubFragmentActivity.placesImage.setVisibility(View.VISIBLE);
        }
      }
    } else {
      visibleToUser = false;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onPause() {
    // Makes the next loadPlaces in onResume start a real fetch instead of only showing progress.
    isActive = false;
    super.onPause();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the app-wide place list that openPlaceDetails and onResume index.
    AllPointRewardsApplication.nearbyPlaces = null;
    controller = null;
    placesAdapter = null;
    // Matches the registrations made in onCreateView, onResume and loadPlaces.
    EventBus.getDefault().unregister(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onStop() {
    super.onStop();
    // Cancels pending application requests under each of these four tags.
    AllPointRewardsApplication.getInstance().cancelAll(
        "places_fragment_activity_request");
    AllPointRewardsApplication.getInstance().cancelAll(
        "get_favorite_places");
    AllPointRewardsApplication.getInstance().cancelAll(
        "get_featured_places");
    AllPointRewardsApplication.getInstance().cancelAll(
        "get_places_catagories");
  }

  /**
   * Listen to the dialog callbacks when a user select an action from alert dialog.
   * 
   * @param selectionID is the selected index of positive or negative button in dialog.
   */
  @Override
  public void onDialogButtonClicked(int selectionID) {
    super.onDialogButtonClicked(selectionID);
    if (controller != null) {
      controller.dismiss();
    }
    // Selection 0 reloads from the current location only when the pending action is 13; any other
    // id opens nothing.
    if (selectionID == 0) {
      if (dialogAction == 13) {
        useCurrentLocation = true;
        loadPlaces();
      }
    } else if (selectionID == 1) {
      // Selection 1 opens the login screen whatever the pending action is.
      Intent intent = new Intent(activityContext, MyRewardsLoginScreen.class);
      startActivity(intent);
    }
    // Both resets run for every selection, so one dialog result never carries over to the next.
    dialogAction = -1;
    controller = null;
  }

}
