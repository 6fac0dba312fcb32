/*
 * Runs the places screen: a three-page ViewPager of place lists with a tab strip, a search bar
 * supplied by the autocomplete base class, and a map menu action. onCreate resets the shared
 * AppState flags and binds the search views. Each resume where isActive is still true builds a new
 * pager adapter and posts a PlacesPagerSetupRunnable on the main-thread Handler. The tab
 * fragments' static refreshLayout fields are switched on and off from the app bar offset. onPause
 * drops queued Volley requests by tag, and onTryAgainBtnClick queues the category and favorites
 * requests again.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.api.PlacesCategoriesListener;
import com.evrovia.allpointsrewards.api.ErrorNoticeListener;
import com.evrovia.allpointsrewards.api.PlacesNotifyListener;
import com.evrovia.allpointsrewards.api.PlacesErrorListener2;
import com.evrovia.allpointsrewards.core.baseclasses.AutoCompleteBaseClass;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.maps.PlacesMapScreen;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.core.utility.widget.PagerSlidingTabStrip;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.PlacesResponse;
import com.evrovia.allpointsrewards.view.deals2.FavoritePlacesFragment;
import com.evrovia.allpointsrewards.view.deals2.PlacesCategoryFragment;
import com.evrovia.allpointsrewards.view.deals2.PlacesFragment2;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * Hosts the places tabs.
 */

public class PlacesFragmentActivity extends AutoCompleteBaseClass implements AppBarLayout.OnOffsetChangedListener {
	
    /**
     * Built with no Looper argument, so it posts to the thread that creates the activity, which is
     * the main thread; onDestroy removes refreshRunnable from it.
     */
    private final Handler handler = new Handler();
    /**
     * Set true at the end of each resume that rebuilds the pager. A later resume that also
     * rebuilds the pager posts refreshRunnable here and clears this flag before posting it again
     * in the second isActive block.
     */
    private boolean refreshScheduled;
    /**
     * Static, so its value is shared by every instance of this activity and outlives each of them.
     */
    public static boolean reloadRequested;
    /**
     * Set true in onResult when the location lookup fails, and cleared only in the second isActive
     * block of onResume.
     */
    public static boolean dataLoadPending;
    /**
     * Set by a tab's pull-to-refresh (PlacesFragment2, PlacesCategoryFragment and
     * FavoritePlacesFragment in that order) and cleared by the same tab's next location result,
     * which then reloads all three lists.
     */
    public static boolean reloadAllPlaces;
    public static boolean refreshPlaces;
    public static boolean refreshRequested;
    
    /**
     * Null until the first resume with isActive true, then rebuilt on each such resume around this
     * activity.
     */
    private Runnable refreshRunnable;

    public LinearLayout toolbarContainer;
	
	protected PlacesPagerAdapter pagerAdapter;
	protected ViewPager viewPager;
	protected PagerSlidingTabStrip tabStrip;	
	/**
	 * Three titles rebuilt from string resources on each pager rebuild, so they follow the current
	 * locale.
	 */
	protected static String[] tabTitles;
	
	/**
	 * Read from the "fromDashboardScreen" extra, defaulting to false, and forced true in onResume
	 * when page 2 is showing.
	 */
	protected boolean openedFromDashboard = false;
	
	/**
	 * List handed to openMap, taken from a static list chosen by the current page; nulled in
	 * onDestroy.
	 */
	protected ArrayList<PlaceDetails> places;
	
	protected View.OnClickListener clickListener = new SearchButtonClickListener(this);	
	private MenuItem searchMenuItem;
	public static MenuItem mapMenuItem;
	
	/**
	 * Created in onCreate and created again in onResume if it is null; it also serves as
	 * connectivityListener.
	 */
	private HandlerHelper screenHelper;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// Set before super.onCreate so its value is already in place while the base class's
    	// onCreate runs.
    	this.useCopyLayout = true;
		super.onCreate(savedInstanceState);
        this.activityContext = this;
		isActive = true;
		
		screenHelper = new HandlerHelper(this);
		screenHelper.initHandler();

		Intent intent = getIntent();		
		this.openedFromDashboard = intent.getBooleanExtra("fromDashboardScreen", false);
		
		// A new instance starts with the map marked closed, no location request pending and search
		// inactive.
		AppState.mapOpened = false;
		AppState.locationRequested = false;
		AppState.searchActive = false;
		
		bindSearchViews();
		this.toolbarContainer = (LinearLayout)this.findViewById(R.id.toolbarContainer);
		
		LocationFinder.getInstance().clearListeners();
		
		AllPointsUtils.executeBackgroundTask("PlacesCategoryList");
	}
	
	@Override
	public final void requestLocation() {
		
		//Always get location fresh from location provider.
    	LocationFinder.getInstance().requestLocation(this.activityContext, this, false);		
	}

	@Override
	protected final void reloadSidebar() {
		refreshSidebar();
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset){

		// can scroll up if 0
       if(PlacesFragment2.refreshLayout != null) {
			// An offset of 0 means the app bar is fully expanded. Any negative offset disables
			// pull-to-refresh in every tab, so a downward swipe expands the bar instead of
			// refreshing. The null checks cover tabs whose layout does not exist yet.
			PlacesFragment2.refreshLayout.setEnabled(verticalOffset == 0);
       }
       if (FavoritePlacesFragment.refreshLayout != null) {
       	FavoritePlacesFragment.refreshLayout.setEnabled(verticalOffset == 0);
       }
       if(PlacesCategoryFragment.refreshLayout != null) {
			PlacesCategoryFragment.refreshLayout.setEnabled(verticalOffset == 0);
	   }
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
        getMenuInflater().inflate(R.menu.places_menu, menu);  
        this.searchMenuItem = menu.findItem(R.id.btnsearch);
        this.mapMenuItem = menu.findItem(R.id.btnMap);
		// Hidden each time the menu is inflated.
		this.mapMenuItem.setVisible(false);

        return true;
    }
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		super.onMenuOpened(featureId, menu);

		// The base version still runs, but its result is ignored and false is always returned.
		return false;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    
    	switch (item.getItemId()) {
	
			case R.id.btnsearch:
				// The pager is made INVISIBLE, which keeps its layout space; onResume and
				// onBackPressed make it visible again.
				this.searchMenuItem.setVisible(false);
				this.showPlaceSearch();
				
				this.viewPager.setVisibility(View.INVISIBLE);
				break;
			case R.id.btnMap:
				
					// Page 0 maps the featured list and page 2 the favorites. On page 1, places
					// and searchText keep whatever an earlier tap set, so the first tap there
					// sends no list extra and a null keyword.
					if(this.viewPager.getCurrentItem() == 0) {	
						this.places = AllPointRewardsApplication.featuredPlaces;
						this.searchText = "FeaturedPlaces";
					}
					else if(this.viewPager.getCurrentItem() == 2) {
						this.places = FavoritePlacesFragment.places;
						this.searchText = "MyFavoritePlaces";
					}
					
					this.openMap(this.places);
					
					break;
					
			default:
				break;
		}
        
        // Both handled and unhandled items fall through to the base class, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }


	@Override
	protected final void openCheckIn() {
		Intent i = new Intent(this, CheckInScreen.class);
    	startActivity(i);
	}
	
	protected final void openMap(ArrayList<PlaceDetails> places) {
    	// The list goes through the Serializable overload of putExtra, so every PlaceDetails must
    	// be serializable when startActivity marshals the intent. A null list is left out rather
    	// than sent as null.
    	AppState.lastScreenName = "Places";
		Intent i = new Intent(this, PlacesMapScreen.class);
		    if(places != null) {
	 			i.putExtra("placeArrayList", places);
		    }			
			i.putExtra("screenMode", 3);
		    i.putExtra("SearchKeyWord", this.searchText);
		    startActivity(i);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		//Show the pager again while the search bar is not visible.
		if(this.viewPager!= null) {
			if(this.searchBarLayout != null && this.searchBarLayout.getVisibility() != View.VISIBLE ) {
				this.viewPager.setVisibility(View.VISIBLE);	
			}		
		}
   	
		this.activityContext = this;
		
        // appBarLayout comes from the base class and must be non-null by the time of the first
        // resume.
        this.appBarLayout.addOnOffsetChangedListener(this);

		if(this.screenHelper == null) {
			this.screenHelper = new HandlerHelper(this);
			this.connectivityListener = this.screenHelper;
		}
		
		this.resetSearchFields();

		// One-shot request: it is consumed here and binds the search views again (bindSearchViews).
		if(reloadRequested) {
			reloadRequested = false;
			this.bindSearchViews();	
		}
			
		if (isActive) {
			
			this.refreshSidebar();
			
			this.screenHelper.initHandler();
			
			this.connectivityListener = this.screenHelper;
			
			tabTitles = new String[] { activityContext.getString(R.string.places_fragmentfirsttab), activityContext.getString(R.string.places_fragmentsecondtab), activityContext.getString(R.string.places_fragmentthirdtab) };
			
			this.setToolbarTitle("Places");
			
            // With three pages, an offscreen limit of 2 keeps the fragments of both other pages
            // alongside the shown one.
            pagerAdapter = new PlacesPagerAdapter(this, getSupportFragmentManager());
            viewPager = (ViewPager) this.findViewById(R.id.pager);
            viewPager.setOffscreenPageLimit(2);
            tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
            
			refreshRunnable = new PlacesPagerSetupRunnable(this);
			
			//Run a refresh scheduled by an earlier resume.
			if(this.refreshScheduled) {
				this.refreshScheduled = false;
				this.handler.post(this.refreshRunnable);
			}			
		}
		
		if (isActive) {
			
			//Set data load pending to false.
			PlacesFragmentActivity.dataLoadPending = false;
			// Cleared here so the two blocks above run again only after isActive becomes true
			// again.
			isActive = false;

            // viewPager is non-null here because the first block ran under the same isActive
            // condition.
            if(viewPager.getCurrentItem() == 2) {
				openedFromDashboard = true;
            }
		  
			if(refreshRunnable != null) {
				this.handler.post(this.refreshRunnable);				
			}
			this.refreshScheduled = true;
		}

        if (searchMenuItem != null &&!searchMenuItem.isVisible()) {
            searchMenuItem.setVisible(true);
        }
		
		this.resetSearchFields(); 
	}
	
	@Override
	public final void onResult(boolean success) {
		
		if(success) {
			// The location state and the user location are refreshed only on success; a failure
			// just leaves dataLoadPending set for the next rebuilding resume to clear.
			AllPointsUtils.updateLocationState(this.activityContext);
			
			AllPointsUtils.refreshUserLocation();
			
			this.resetSearchFields();  
		}
		else {			
			PlacesFragmentActivity.dataLoadPending = true;
		}
	}
	
	@Override
	public final void onDialogButtonClicked(int which) {
		
		// Redirects are passed to the base class only when redirectOnNoLocation is set.
		if(this.redirectOnNoLocation) {
			super.onDialogButtonClicked(which);
		}		
	}

    @Override
    public void onPause() {
        super.onPause();
        //Cancel pending requests of this screen.
        AllPointRewardsApplication.getInstance().cancelAll("places_fragment_activity_request");
		AllPointRewardsApplication.getInstance().cancelAll("get_favorite_places");
        AllPointRewardsApplication.getInstance().cancelAll("get_featured_places");
        AllPointRewardsApplication.getInstance().cancelAll("get_places_catagories");
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.places = null;
		this.viewPager = null;		
        // Removes only a pending refreshRunnable post; other posts to the handler are untouched.
        this.handler.removeCallbacks(this.refreshRunnable);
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
    	// Each back press undoes one layer in this order: the drawer, the autocomplete list, the
    	// keyword list, the place search bar. Only when none is open does it leave for the
    	// dashboard.
    	if(!closeDrawerIfOpen()){
    		// Re-shown on every back press that passes the drawer check, matching the hide done
    		// when search opens.
    		if(!this.searchMenuItem.isVisible()){
    			this.searchMenuItem.setVisible(true);
    		}
        	if(autoCompleteListView.getVisibility()==View.VISIBLE){
        		autoCompleteListView.setVisibility(View.GONE);
        		autoCompleteLayout.setVisibility(View.GONE);
        	}else
        	if(keywordListView.getVisibility()==View.VISIBLE){
        		keywordListView.setVisibility(View.GONE);
        		autoCompleteLayout.setVisibility(View.GONE);
        	}
        	else
        	if(placeSearchLayout.getVisibility()==View.VISIBLE){
        		finderSearchField.setText("");
        		searchField.setText("");
        		autoCompleteListView.setVisibility(View.GONE);
        		autoCompleteLayout.setVisibility(View.GONE);
        		this.hidePlaceSearch();
        		this.viewPager.setVisibility(View.VISIBLE);
        	}
        	else
        	{

        		BaseActivity.skipTaskCheck = true;
				Intent i = new Intent(PlacesFragmentActivity.this, MyDashboardScreen.class);
				// CLEAR_TOP brings an existing dashboard instance in the task to the front and
				// finishes the activities above it; super.onBackPressed then finishes this one.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
    	    	super.onBackPressed();
        	}    	
    	}
    }

    /**
     * Handler of try again button click event.
     * @param view view instance.
     */
    public void onTryAgainBtnClick(View view){

        PlacesApi placesApi = new PlacesApi();

        // Each retry uses a new PlacesApi, and both response listeners below report to this same
        // instance.
        placesApi.fetchPlacesForFragment();

        try {
            GsonRequest<MasterCategoriesResponse> masterCategoriesRequest =
                    new GsonRequest<>(Request.Method.POST,
                            PlacesEndpoints.placeMasterCategoriesUrl,
                            AllPointsUtils.toJson(PlacesApi.buildBaseRequest()),
                            MasterCategoriesResponse.class,
                            new PlacesCategoriesListener(placesApi),
                            new ErrorNoticeListener(placesApi));
            AllPointRewardsApplication.getInstance().
                    addToRequestQueue(masterCategoriesRequest, "places_fragment_activity_request");
        } catch (Exception e) {
            // A failure while building or queueing the categories request is only printed, so the
            // favorites request below is still queued.
            e.printStackTrace();
        }

        GsonRequest<PlacesResponse> placesRequest =
                new GsonRequest<>(Request.Method.POST,
                        PlacesEndpoints.searchPlacesUrl,
                        AllPointsUtils.toJson(PlacesApi.buildKeywordRequest("MyFavoritePlaces")),
                        PlacesResponse.class,
                        new PlacesNotifyListener(placesApi),
                        new PlacesErrorListener2(placesApi));
        AllPointRewardsApplication.getInstance().
                addToRequestQueue(placesRequest, "places_fragment_activity_request");

        // The returned fragment is used only for its type; the static method of the matching class
        // updates that tab's loading state.
        Fragment frag = pagerAdapter.getItem(viewPager.getCurrentItem());

        if (frag instanceof PlacesFragment2) {
            PlacesFragment2.showPlacesScreen();
        }
        if (frag instanceof PlacesCategoryFragment) {
            PlacesCategoryFragment.showLoading();
        }
        if (frag instanceof FavoritePlacesFragment)    {
            FavoritePlacesFragment.resetLoadingState();
        }
    }
}
