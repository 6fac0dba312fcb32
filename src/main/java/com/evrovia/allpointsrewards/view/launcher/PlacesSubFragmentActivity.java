/*
 * Shows the places found for one sub-category keyword in a two-tab pager, with a place-search bar
 * and location autocomplete layered on top. onCreate reads the keyword, screen mode and category
 * extras from the launching intent and stores the keyword in AppState. It then starts a background
 * task and attaches the pager to the tab strip. The map and search menu items branch from
 * onOptionsItemSelected, while onResult and the try-again button refetch places for the current
 * searchText through PlacesApi. Back presses close the search layers one at a time before leaving
 * the screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.core.adapters.AutoCompleteHolder;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.baseclasses.AutoCompleteBaseClass;
import com.evrovia.allpointsrewards.core.maps.PlacesMapScreen;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.widget.PagerSlidingTabStrip;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.api.googleprediction.Prediction;
import com.evrovia.allpointsrewards.view.deals2.CategoriesFragment;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class displays the places of a sub category in tabbed fragments.
 */

public class PlacesSubFragmentActivity extends AutoCompleteBaseClass {

	/**
	 * Static, so every instance shares it; while true, onResume skips refreshSidebar, and a
	 * positive onResult sets it back to false.
	 */
	public static boolean	suppressRefresh	= false;
	public static ImageView	placesImage;
	View.OnClickListener	clickListener	= new PlacesClickListener(this);

	private PlacesSubPagerAdapter	pagerAdapter;

	/**
	 * Built in onCreate: currentLocationParams pins a view to the parent's right edge, and
	 * searchParams places a view left of the search button.
	 */
	RelativeLayout.LayoutParams	currentLocationParams, searchParams;

	protected ViewPager			viewPager;
	public LinearLayout			toolbarContainer;
	private MenuItem			searchMenuItem;

	/**
	 * Static and rebuilt on every onCreate, so the most recently created instance decides the
	 * titles that all instances see.
	 */
	protected static String[]	tabTitles;

	/**
	 * Passed to the map screen; it is refilled from the application's nearby places only when the
	 * map is opened from the first tab, otherwise it keeps its earlier value, which starts as
	 * null.
	 */
	protected ArrayList<PlaceDetails>	placeList;
	/**
	 * Holds the "screenMode" extra, or -1 when it is absent; it is only forwarded to the map
	 * screen.
	 */
	private int						screenMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class can already read it during its own
		// onCreate.
		useCopyLayout = true;
		super.onCreate(savedInstanceState);
		PlacesFragmentActivity.reloadRequested  = true;
		activityContext = this;
		refreshSidebar();
		tabTitles = new String[] {
				activityContext.getString(R.string.places_fragmentalltab),
				activityContext.getString(R.string.places_fragmentfourthtab) };
		currentLocationParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, the value verb rules such as ALIGN_PARENT_RIGHT expect as
		// their anchor.
		currentLocationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		searchParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		searchParams.addRule(RelativeLayout.LEFT_OF,
				R.id.btnsearch);
		
		setSubtitle(getIntent().getStringExtra("SearchKeyWord"));
		setToolbarTitle("Places");
		currentLocationLayout = (LinearLayout) findViewById(R.id.currentLocationLayout);
		bindSearchViews();
		Intent intent = getIntent();
		screenMode = intent.getIntExtra("screenMode", -1);
		// The keyword is kept twice: in searchText for later refetches and map extras, and in
		// AppState for code reading the shared state.
		AppState.currentSearchKeyword = searchText = intent.getStringExtra("SearchKeyWord");
		pagerAdapter = new PlacesSubPagerAdapter(this,
				getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		// With only two tabs, a limit of 2 keeps both pages alive, so switching tabs never
		// recreates a fragment.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0, false);
		final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		toolbarContainer = (LinearLayout) findViewById(R.id.toolbarContainer);
		AllPointsUtils.executeBackgroundTask("PlacesSubCategory");
		// Attached only after the pager has its adapter, so the strip can read the page titles.
		tabs.setViewPager(viewPager);
	}

	@Override
	protected final void reloadSidebar() {
		refreshSidebar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.places_menu, menu);
		searchMenuItem = menu.findItem(R.id.btnsearch);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		super.onMenuOpened(featureId, menu);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.btnMap:
				if (viewPager.getCurrentItem() == 0) {
					this.placeList = AllPointRewardsApplication.nearbyPlaces;
				}
				openMap();
				break;
			case R.id.btnsearch:
				// Hidden while the search bar is open; onBackPressed makes it visible again.
				searchMenuItem.setVisible(false);
				showPlaceSearch();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		activityContext = this;
		super.onResume();
		resetSearchFields();

		if (!suppressRefresh) {
			refreshSidebar();
		}
		if (AppState.isSearchKeywordUpdated) {
			searchText = AppState.updatedSearchKeyword;
			TextView fragTitle = (TextView)findViewById(R.id.placesFragTitle);
			fragTitle.setText(searchText);
		}
	}

	@Override
	protected final void openCheckIn() {
		startActivity(new Intent(this, CheckInScreen.class));
	}


	/**
	 * Forwards what the map screen needs from this screen's own intent. The "subcategoryId" extra
	 * travels on as "categoryId".
	 */
	protected final void openMap() {
		Intent intent = new Intent(this, PlacesMapScreen.class);
		intent.putExtra("placeArrayList", this.placeList);
		intent.putExtra("navigatefromSubCategory", getIntent()
				.getBooleanExtra("navigatefromSubCategory", false));
		intent.putExtra("masterCategory", getIntent().getExtras()
				.getParcelableArrayList("masterCategory"));
		intent.putExtra("screenMode", screenMode);
		intent.putExtra("SearchKeyWord", searchText);
		intent.putExtra("categoryId", getIntent().getStringExtra("subcategoryId"));
		intent.putExtra("subCategory",
				getIntent().getStringExtra("subCategory"));
		startActivity(intent);
	}

	@Override
	public final void onResult(boolean on) {
		super.onResult(on);
		if (on) {
			suppressRefresh = false;
			resetSearchFields();
			PlacesApi pAPI = new PlacesApi();
			pAPI.fetchPlacesInSubCategory(searchText, null, null, null);
		}
	}

	@Override
	public final void onDialogButtonClicked(int which) {
		super.onDialogButtonClicked(which);
		if (dialogHelper != null)
			dialogHelper.dismiss();
	}
	
	@Override
	public final void onPredictionsReceived(List<Prediction> predictionsResponse) {
		if (suggestionList == null)
			suggestionList = new ArrayList<String>();
		suggestionList.clear(); 
		suggestionList.add("Current Location");
		try {
			if (org.apache.commons.lang3.StringUtils.isNotBlank(searchField
					.getText().toString())) {
				if (predictionsResponse != null
						&& !predictionsResponse.isEmpty()) {
					if (predictions == null)
						predictions = new ArrayList<Prediction>();
					else
						predictions.clear();

					// Only geocode predictions are offered as locations
					for (Prediction pre : predictionsResponse) {
						if (pre.types.contains("geocode")) {
							suggestionList.add(pre.description);
							predictions.add(pre);
						}
					}
				}
			}

			if (suggestionList != null && !suggestionList.isEmpty()) {
				// The first call creates the adapter and attaches it, and later calls only swap
				// the items in. Either way the autocomplete list replaces the keyword list on
				// screen.
				if (predictionAdapter == null) {
					final AutoCompleteHolder viewHolder = new AutoCompleteHolder(
							activityContext);
					predictionAdapter = new GenericListAdapter(
							activityContext, R.layout.listview_type3,
							viewHolder, suggestionList);
					autoCompleteListView
							.setAdapter(predictionAdapter);
					autoCompleteListView.setVisibility(View.VISIBLE);
					autoCompleteLayout.setVisibility(View.VISIBLE);
					keywordListView.setVisibility(View.GONE);
				} else {
					predictionAdapter.setItems(suggestionList);
					autoCompleteListView.setVisibility(View.VISIBLE);
					autoCompleteLayout.setVisibility(View.VISIBLE);
					keywordListView.setVisibility(View.GONE);
				}
			} else {
				if (predictionAdapter != null) {
					predictionAdapter.notifyDataSetChanged();
					autoCompleteListView.setVisibility(View.GONE);
					autoCompleteLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		placeList = null;
		viewPager = null;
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
	public void onBackPressed() {

		if (!searchMenuItem.isVisible()) {
			searchMenuItem.setVisible(true);
		}
		if (autoCompleteListView.getVisibility() == View.VISIBLE) {
			autoCompleteListView.setVisibility(View.GONE);
			autoCompleteLayout.setVisibility(View.GONE);
		} else if (keywordListView.getVisibility() == View.VISIBLE) {
			keywordListView.setVisibility(View.GONE);
			autoCompleteLayout.setVisibility(View.GONE);
		} else if (placeSearchLayout.getVisibility() == View.VISIBLE) {
			finderSearchField.setText("");
			searchField.setText("");
			autoCompleteListView.setVisibility(View.GONE);
			autoCompleteLayout.setVisibility(View.GONE);
			hidePlaceSearch();
		} else {
			super.onBackPressed();
		}

	}

    /**
     * Retries both requests: places for searchText with "false" as the last argument, and the
     * sub-categories for the "subcategoryId" extra. The loading indicator appears only when the
     * adapter's item for the current page is a CategoriesFragment.
     */
    public void onTryAgainBtnClick(View view) {
        new PlacesApi().fetchPlacesInSubCategory(searchText, null, null, "false");
        new PlacesApi().fetchSubCategories(getIntent().getStringExtra("subcategoryId"));
        Fragment placesFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (placesFragment instanceof CategoriesFragment) {
            CategoriesFragment.showLoadingIndicator();
        }
    }
}
