/*
 * Fetches products page by page for the chosen category and place and appends each page to a
 * shared cache that backs the list adapter. onCreateView builds the screen, shows the loading
 * state and asks for page 0. Answers reach handleProductResponse through ProductResponseListener2,
 * or through onEvent when a retry answer is posted as a ScreenHolder event between onResume and
 * onPause. onResume also reloads on request and copies changes made on the detail screen back into
 * the cache. Static flags and AppState fields carry this state across instances and across
 * recreation.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.adapters.PlacesDialogHelper;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ScreenHolder;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.model.ProductDetail;
import com.evrovia.allpointsrewards.model.ProductRequest;
import com.evrovia.allpointsrewards.model.ProductResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.ProductDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.ProductSubFragmentActivity;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Shows a paged list of products for the category and place held in ProductSubFragmentActivity.
 * Most views and data fields are static, so every instance shares them, and the static state
 * helpers act on whichever instance inflated last.
 */
public final class ProductListFragment extends LocationFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DialogListener, LocationCallback {
  /**
   * Set again in onCreateView and onResume to the current activity; the network checks, request
   * building and adapter creation all read it.
   */
  private static Context context;
  /**
   * handleProductResponse finds the list through this static root, so it reaches the list of
   * whichever instance inflated last.
   */
  static ViewGroup screenView;
  /**
   * Becomes true once any response or ScreenHolder event is handled; while it is true, onResume
   * does not retry the first page.
   */
  protected static boolean featuredDataObtained;
  static RelativeLayout progressLayout;
  static LinearLayout listLayout;
  static TextView noDataText;
  protected static Button tryAgainButton;
  /**
   * Holds only the latest page received; the full set lives in cachedProducts.
   */
  ArrayList<ProductDetail> products;
  protected static ArrayList<ProductDetail> cachedProducts;
  /**
   * This instance's own list. The error path in handleProductResponse uses it, while the success
   * path looks the list up again through screenView.
   */
  ListView listView;
  private static GenericListAdapter adapter;
  /**
   * The pagination progress footer: added in onCreateView, then removed or hidden when a
   * successful page arrives.
   */
  View footerView;
  /**
   * Starts at 0; the reload in onResume and the retry in onDialogButtonClicked both ask for this
   * page.
   */
  int currentPage;
  /**
   * Taken from each successful response and compared with the page size to spot the last page.
   */
  int itemsPerPage;
  /**
   * Set only when an error answer arrives after some products are already cached.
   */
  boolean lastPageReached;
  /**
   * Static and -1 until a product is opened, so the value outlives the instance that set it.
   */
  private static int selectedIndex = -1;
  /**
   * Set by startLoading and cleared only by handleProductResponse; onEvent(Throwable) leaves it
   * set.
   */
  boolean initialLoadDone;
  /**
   * Copied from the inherited backgroundHandler; onResult sends it message 2 when location fails.
   */
  private Handler handler;
  /**
   * Obtained only when dialog button 0 asks for location, and dropped in onDestroy.
   */
  private LocationFinder permissionChecker;
  private AlertDialogHelper progressTracker;
  /**
   * Read only in onDialogButtonClicked, where the value 13 selects the location request.
   */
  private int requestState;

  public static ProductListFragment newInstance() {
    return new ProductListFragment();
  }

  public ProductListFragment() {
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without a container there is no UI to show, so nothing is inflated and no request starts.
    if (container == null) {
      return null;
    }
    // Inflated without attaching to container; the returned view is what the fragment shows.
    screenView = (ViewGroup) inflater.inflate(R.layout.productscategory_screen, null);
    // context and hostActivity are set before anything below that reads them runs.
    context = getActivity();
    hostActivity = getActivity();
    isActive = true;
    handler = backgroundHandler;
    footerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pagination_footerview, null, false);
    listLayout = (LinearLayout) screenView.findViewById(R.id.layoutScreenListView);
    products = new ArrayList<>();
    // cachedProducts is reset on each view creation. It collects every page received and backs
    // both the adapter and item clicks.
    cachedProducts = new ArrayList<>();
    noDataText = (TextView) screenView.findViewById(R.id.tvNoDataText);
    tryAgainButton = (Button) screenView.findViewById(R.id.try_again_button);
    progressLayout = (RelativeLayout) screenView.findViewById(R.id.productsCategoryProgressLayout);
    listView = (ListView) screenView.findViewById(R.id.listview);
    // The header spacer takes list position 0, which is why onItemClick subtracts one from the
    // position.
    AllPointsUtils.addHeaderSpacer(context, listView);
    // Added while no adapter exists, which ListView requires before API 19; a successful page
    // later removes it, or hides it on API 10 and below.
    listView.addFooterView(footerView);
    listView.setOnScrollListener(new ListScrollListener(this));
    // The loading state is shown before any request, so the list stays hidden until a response
    // arrives. With no network it stays that way.
    showLoadingState();
    // Only featuredDataObtained is restored, and onResume reads it. A null bundle on first
    // creation leaves the static value as it was.
    restoreState(savedInstanceState);
    // The request starts only once every view above exists, because the response paths change
    // their visibility.
    loadInitialPage();
    return screenView;
  }

  @Override
  protected final void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      featuredDataObtained = savedInstanceState.getBoolean("ProductFeaturedDataObtained", false);
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outstate) {
    super.onSaveInstanceState(outstate);
    // The key must match the one read in restoreState, or the flag is lost on recreation.
    outstate.putBoolean("ProductFeaturedDataObtained", featuredDataObtained);
  }

  /**
   * Loads page 0 only when a network is connected. Any exception is printed and swallowed.
   */
  private void loadInitialPage() {
    if (AllPointsUtils.hasConnectedNetwork(context)) {
      try {
        // The loading state is shown again here because onResume and onResult call this method
        // too, after the list may already be visible.
        showLoadingState();
        loadPage(0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Public wrapper so code outside the class can show the loading state; like the other helpers,
   * it acts on the views inflated last.
   */
  public static void showLoading() {
    showLoadingState();
  }

  /**
   * These static helpers need onCreateView to have run, because they use the static view
   * references.
   */
  private static void showLoadingState() {
    progressLayout.setVisibility(View.VISIBLE);
    listLayout.setVisibility(View.GONE);
  }

  /**
   * Leaves progressLayout untouched, so a spinner still on screen stays visible unless
   * hideLoadingState runs first, as in onEvent(Throwable).
   */
  public static void showNoDataState() {
    tryAgainButton.setVisibility(View.VISIBLE);
    noDataText.setVisibility(View.VISIBLE);
    listLayout.setVisibility(View.GONE);
  }

  /**
   * Shows listLayout even when nothing is cached; the callers then hide it again through
   * showNoDataState or the error branch.
   */
  protected static void hideLoadingState() {
    progressLayout.setVisibility(View.GONE);
    listLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Marks a further page as being loaded, so ListScrollListener asks for no other page until
   * handleProductResponse has taken this one.
   */
  final void startLoading() {
    initialLoadDone = true;
  }

  /**
   * Sends nothing without a network and gives no feedback. Each response goes to
   * handleProductResponse, and each error shows the no-data state.
   */
  public final void loadPage(int pageNumber) {
    if (AllPointsUtils.hasConnectedNetwork(context)) {
      // The category and place ids are read from the static fields when each page is sent, so
      // every page uses the values those fields hold at that moment.
      ProductRequest productRequest = ProductRequests.createPlaceCategoryRequest(context, ProductSubFragmentActivity.categoryId, ProductSubFragmentActivity.placeId);
      // The page number is the only thing that differs between page requests.
      productRequest.setCurrentPage(pageNumber);
      // Both listeners hold this instance; the body is the request serialized to JSON.
      GsonRequest<ProductResponse> productsRequest = new GsonRequest<>(Request.Method.POST, ProductsEndpoints.featuredProductsUrl, AllPointsUtils.toJson(productRequest), ProductResponse.class, new ProductResponseListener2(this), new ProductErrorListener2(this));
      // Every product-list request shares this tag in the application queue, and Volley can cancel
      // requests by tag.
      AllPointRewardsApplication.getInstance().addToRequestQueue(productsRequest, "sub_product_fragment_screen_requests");
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Paired with the unregister in onPause: the try-again answer comes as a ScreenHolder event.
    EventBus.getDefault().register(this);
    // Refreshed on every resume so that they point at the current activity.
    handler = backgroundHandler;
    context = getActivity();
    hostActivity = getActivity();
    // The flag is cleared before reloading, so later resumes do not reload again. The reloaded
    // page is appended to cachedProducts like any other page.
    if (AppState.reloadProducts) {
      AppState.reloadProducts = false;
      showLoadingState();
      loadPage(currentPage);
    }
    // isActive is false only after onPause. The first page is retried only if no response has been
    // handled yet.
    if (!isActive && !featuredDataObtained) {
      loadInitialPage();
    }
    // Copies a favorite or rating change made on the detail screen onto the last product opened.
    // The flags are cleared only while that product is still in the cache.
    if (AppState.favoriteChanged || AppState.ratingChanged) {
      if (selectedIndex != -1) {
        // Guards against a cache rebuilt by a later onCreateView, since selectedIndex is static.
        // For example, with selectedIndex 12 and only 10 cached products, nothing is copied and
        // both flags stay set.
        if ((cachedProducts != null) && (cachedProducts.size() > selectedIndex) && (cachedProducts.get(selectedIndex) != null)) {
          ProductDetail product = cachedProducts.get(selectedIndex);
          if (AppState.favoriteChanged) {
            AppState.favoriteChanged = false;
            cachedProducts.get(selectedIndex).setFavorite(AppState.lastFavoriteState);
          }
          if (AppState.ratingChanged) {
            AppState.ratingChanged = false;
            product.setUserRating(AppState.lastUserRating);
          }
        }
      }
      // The adapter is notified whenever either flag was set, even when the copy was skipped.
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public final void onItemClick(AdapterView<?> list, View view, int position, long id) {
    // The header spacer makes product index = position - 1. selectedIndex is kept for onResume.
    selectedIndex = position - 1;
    ProductDetail product = cachedProducts.get(position - 1);
    // The detail screen receives only the name and the two ids as extras.
    Intent i = new Intent(hostActivity, ProductDetailScreen.class);
    i.putExtra("productName", product.getProductName());
    i.putExtra("productId", product.getProductId());
    i.putExtra("placeId", product.getPlaceId());
    hostActivity.startActivity(i);
  }

  /**
   * featuredDataObtained is set for every response, including error responses.
   */
  public final void handleProductResponse(ProductResponse response) {
    // Reached from ProductResponseListener2 and from onEvent(ScreenHolder); every path starts by
    // hiding the loading state.
    hideLoadingState();
    // The page asked for by startLoading has arrived, so scrolling may ask for the next one.
    initialLoadDone = false;
    featuredDataObtained = true;
    if (response != null) {
      // A page counts as successful only when both the error code and the message are empty, and
      // StringUtils.isEmpty treats null as empty.
      if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
        products = response.getProductList();
        if (cachedProducts != null) {
          // Pages are appended and never cleared. Once onDestroy has nulled the cache, the page is
          // dropped.
          for (ProductDetail product : products) {
            cachedProducts.add(product);
          }
        }
        itemsPerPage = response.getItemsPerPage();
        // A page shorter than itemsPerPage, e.g. 7 items of 10, is taken as the end and gets the
        // footer spacer. The currentPage test adds nothing beyond the size test.
        if (((currentPage == 0) && (products.size() < itemsPerPage)) || products.size() < itemsPerPage) {
          // Each short page adds another footer spacer.
          AllPointsUtils.addFooterSpacer(context, listView);
        }
        // The list comes from the static screenView, so it belongs to the instance that inflated
        // last, which may differ from listView.
        ListView list = (ListView) screenView.findViewById(R.id.listview);
        list.setOnItemClickListener(this);
        // On API 10 and below, with no adapter set yet, the footer is hidden instead of removed.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) && (list.getAdapter() == null)) {
          if (footerView != null) {
            footerView.findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
            footerView.setVisibility(View.GONE);
          }
          list.setFooterDividersEnabled(false);
        } else {
          // On later pages the footer is already gone, so this call finds nothing to remove.
          list.removeFooterView(footerView);
        }
        // The test covers the whole cache, so an empty later page still leaves the earlier items
        // showing.
        if ((cachedProducts != null) && !cachedProducts.isEmpty()) {
          noDataText.setVisibility(View.GONE);
          tryAgainButton.setVisibility(View.GONE);
          listLayout.setVisibility(View.VISIBLE);
          // The adapter is built over the whole cache once per list; later pages only notify it.
          if ((adapter == null) || (list.getAdapter() == null)) {
            PlacesDialogHelper binderFactory = new PlacesDialogHelper(context);
            adapter = new GenericListAdapter(context, R.layout.product_subcategory_listitem, binderFactory, cachedProducts);
            list.setAdapter(adapter);
          } else {
            adapter.notifyDataSetChanged();
          }
          list.setVisibility(View.VISIBLE);
        } else {
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
          showNoDataState();
        }
      } else if ((cachedProducts != null) && !cachedProducts.isEmpty()) {
        listView.removeFooterView(footerView);
        lastPageReached = true;
        AllPointsUtils.addFooterSpacer(context, listView);
      } else {
        // An error with nothing cached shows the server's message in place of the list.
        noDataText.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        // Concatenation turns a null message into the text null.
        noDataText.setText("" + response.getErrorMessage());
        // Code ERR-001 hides the retry button; any other code shows it.
        if (StringUtils.equals("ERR-001", response.getErrorCode())) {
          tryAgainButton.setVisibility(View.GONE);
        } else {
          tryAgainButton.setVisibility(View.VISIBLE);
        }
      }
    } else {
      showNoDataState();
    }
  }

  @Override
  public final void onClick(View v) {
  }

  public final void onEvent(ScreenHolder screenHolder) {
    // The response is read from the static ScreenHolder.screen, not from the argument. A message
    // of "NULL", in any case, means no data.
    ProductResponse response = (ProductResponse) ScreenHolder.screen;
    // Set before the checks, so even a null answer stops onResume from retrying.
    featuredDataObtained = true;
    hideLoadingState();
    if (response != null) {
      // For example, the message null shows the bare no-data state, while any other message, or
      // none, goes on to handleProductResponse.
      if (!TextUtils.isEmpty(response.getErrorMessage()) && response.getErrorMessage().equalsIgnoreCase("NULL")) {
        showNoDataState();
      } else {
        handleProductResponse(response);
      }
    } else {
      showNoDataState();
    }
  }

  /**
   * Delivered for a Throwable posted on the default EventBus while this fragment is registered.
   */
  public final void onEvent(Throwable t) {
    // A null throwable is ignored.
    if (t != null) {
      hideLoadingState();
      showNoDataState();
    }
  }

  @Override
  public final void onResult(boolean result) {
    // On success the location is refreshed and the first page reloaded. Otherwise message 2 goes
    // to the handler.
    if (result) {
      // The location state is updated before the reload, so the new page request is built after
      // the location refresh.
      AllPointsUtils.updateLocationState(context);
      AllPointsUtils.refreshUserLocation();
      loadInitialPage();
    } else {
      handler.sendEmptyMessage(2);
    }
  }

  @Override
  public final void onDialogButtonClicked(int dialogButton) {
    // Button 0 asks for location only when requestState is 13. Any other button retries the
    // current page if a network is connected.
    progressTracker.dismiss();
    if (dialogButton == 0) {
      // The test requestState != 1 adds nothing, since 13 already differs from 1.
      if (requestState != 1 && requestState == 13) {
        permissionChecker = LocationFinder.getInstance();
        // This fragment is passed as the callback, so the answer comes back through onResult.
        permissionChecker.requestLocation(getActivity(), this, false);
      }
    } else if(AllPointsUtils.hasConnectedNetwork(context)) {
      // The retry asks for currentPage, and its items are appended to the cache like any other
      // page.
      loadPage(currentPage);
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Marks the fragment inactive so onResume can retry the first load.
    isActive = false;
    // While paused, no ScreenHolder or Throwable event reaches this fragment.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // With the cache null, later responses skip appending and onResume skips the rating and
    // favorite update.
    cachedProducts = null;
    // adapter is static, so clearing it makes the next instance build a new adapter over its own
    // cache.
    adapter = null;
    permissionChecker = null;
  }
}
