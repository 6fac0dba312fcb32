/*
 * Loads the product master categories for the current place and lists them in a RecyclerView;
 * choosing a row opens either a sub-category screen or a product screen. onCreateView inflates the
 * layout into static view fields, shows the loader, registers with EventBus and calls
 * fetchCategories, which queues a POST whose listeners call renderCategories. renderCategories
 * picks the list, the empty state or the server's error text, and the same result can also arrive
 * through the EventBus onEvent handlers. The static dataObtained flag is saved across state and,
 * together with isActive, decides whether onResume fetches again. Location results and dialog
 * buttons can restart the fetch.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.QueryHolder;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;
import com.evrovia.allpointsrewards.view.deals.CategoryAdapter;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.ProductFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.ProductScreen;
import com.evrovia.allpointsrewards.view.launcher.ProductSubFragmentActivity;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public final class ProductCategoryFragment extends LocationFragment
		implements DialogListener, LocationCallback, ItemPositionListener {

	/**
	 * All view fields and the context are static, so every instance shares them and they hold
	 * whatever the last onCreateView inflated; the static helpers below act on them.
	 */
	static ViewGroup rootView;
	static LinearLayout listLayout;
	static TextView noDataText;
	static RelativeLayout progressLayout;
	protected static Button retryButton;
	/**
	 * True once a category response has been handled. It is saved under
	 * "ProductCategoryDataObtained" and checked in onResume to skip a repeat fetch.
	 */
	protected static boolean dataObtained;
	private static Context appContext;
	/**
	 * Created on the first non-empty render of an instance and reused after that; onDestroy clears
	 * it, so the next render builds a new one.
	 */
	private CategoryAdapter categoryAdapter;
	private ArrayList<Categories> categories;
	private AlertDialogHelper loadingCallback;
	private int requestType;

	public static ProductCategoryFragment newInstance() {
		return new ProductCategoryFragment();
	}

	/**
	 * Issues the request from a freshly built instance rather than from this one, and does nothing
	 * without a connected network. The listeners and any adapter created while rendering bind to
	 * that new instance, but the rows still reach the screen because rendering works through the
	 * static views and context.
	 */
	private static void fetchCategories() {
		if (AllPointsUtils.hasConnectedNetwork(appContext)) {
			try {
				ProductCategoryFragment fragment = newInstance();
				fragment.requestCategories();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void showLoading() {
		progressLayout.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the no-data text and retry button and hides the list; it leaves the progress layout as
	 * it is.
	 */
	public static void showEmptyState() {
		noDataText.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides the loader and makes the list visible; it leaves the no-data text and retry button as
	 * they are.
	 */
	protected static void hideProgress() {
		progressLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks the network again and shows the loader. It then queues a POST to the master
	 * categories URL, with a display request for "ALL" and ProductFragmentActivity.placeId, tagged
	 * "product_fragment_screen_requests" in the application queue.
	 */
	private void requestCategories() {
		if (AllPointsUtils.hasConnectedNetwork(appContext)) {
			showLoading();
			Response.Listener<MasterCategoriesResponse> successListener = new CategoriesSuccessListener(this);
			Response.ErrorListener errorListener = new CategoriesErrorListener(this);
			GsonRequest<MasterCategoriesResponse> categoryRequest = new GsonRequest<>(Request.Method.POST,
					ProductsEndpoints.productMasterCategoriesUrl,
					AllPointsUtils.toJson(ProductRequests.createDisplayRequest(appContext, "ALL",
							ProductFragmentActivity.placeId)),
					MasterCategoriesResponse.class, successListener, errorListener);
			AllPointRewardsApplication.getInstance().addToRequestQueue(categoryRequest, "product_fragment_screen_requests");
		}
	}

	/**
	 * EventBus handler that reads the static QueryHolder.query, casts it to
	 * MasterCategoriesResponse and renders it the same way the success listener does; a query of
	 * any other type fails the cast.
	 */
	@SuppressWarnings("unused")
	public final void onEvent(QueryHolder holder) {
		MasterCategoriesResponse obj = (MasterCategoriesResponse) QueryHolder.query;
		dataObtained = true;
		renderCategories(obj);
		hideProgress();
	}

	/**
	 * EventBus handler for a posted Throwable: it shows the empty state and removes the loader. A
	 * null throwable is ignored.
	 */
	@SuppressWarnings("unused")
	public final void onEvent(Throwable throwable) {
		if (throwable != null) {
			showEmptyState();
			hideProgress();
		}
	}

	/**
	 * Chooses among four outcomes. An error message equal to "NULL" in any letter case gives the
	 * empty state. No error code and no message gives the list, or the empty state when the list
	 * is null or empty. Any other code or message is shown as text. A null response only shows the
	 * no-data text and hides the list.
	 */
	protected final void renderCategories(MasterCategoriesResponse response) {
		if (response != null) {
			if (!TextUtils.isEmpty(response.getErrorMessage()) && response.getErrorMessage().equalsIgnoreCase("NULL")) {
				// hideProgress makes the list visible, so showEmptyState has to run after it to
				// hide the list again.
				hideProgress();
				showEmptyState();
			} else if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
				// Kept in a field because onIndexSelected looks up the tapped row by its position
				// in this list.
				categories = response.getCategories();
				if (categories == null || categories.isEmpty()) {
					showEmptyState();
				} else {
					// The RecyclerView is looked up in the static rootView, so it belongs to the
					// most recently inflated layout.
					RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
					LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
					recyclerView.setLayoutManager(layoutManager);
					RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(appContext, DividerItemDecoration.VERTICAL);
					recyclerView.addItemDecoration(itemDecoration);
					listLayout.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.GONE);
					retryButton.setVisibility(View.GONE);
					// The first render creates the adapter and registers this fragment for item
					// taps; later renders swap the adapter's list and refresh it in place.
					if (categoryAdapter == null) {
						categoryAdapter = new CategoryAdapter(appContext, categories);
						categoryAdapter.listener = this;
						recyclerView.setAdapter(categoryAdapter);
						recyclerView.setVisibility(View.VISIBLE);
					} else {
						categoryAdapter.categories = categories;
						categoryAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// String.valueOf turns a null message into the text "null". Example: code
				// "ERR-002" with message "Store closed" shows that text with retry visible; code
				// "ERR-001" shows the text with retry hidden.
				noDataText.setText(String.valueOf(response.getErrorMessage()));
				if (StringUtils.equals("ERR-001", response.getErrorCode())) {
					retryButton.setVisibility(View.GONE);
				} else {
					retryButton.setVisibility(View.VISIBLE);
				}
				noDataText.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
			}
		} else {
			noDataText.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
								   Bundle savedInstanceState) {
		// A null container returns no view, and none of the setup below runs, including the
		// EventBus registration.
		if (container != null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.productscategory_recycler_screen, null);
			appContext = getActivity();
			hostActivity = getActivity();
			isActive = true;
			listLayout = (LinearLayout) rootView.findViewById(R.id.layoutScreenListView);
			noDataText = (TextView) rootView.findViewById(R.id.tvNoDataText);
			retryButton = (Button) rootView.findViewById(R.id.try_again_button);
			progressLayout = (RelativeLayout) rootView.findViewById(R.id.productsCategoryProgressLayout);
			// The loader goes up before fetching so it covers the list until a response or an
			// error arrives.
			showLoading();
			EventBus.getDefault().register(this);
			// State is restored before fetchCategories, but fetchCategories does not check
			// dataObtained, so every created view with a network sends a request.
			restoreState(savedInstanceState);
			fetchCategories();
			return rootView;
		}
		return null;
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			dataObtained = savedInstanceState.getBoolean("ProductCategoryDataObtained", false);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("ProductCategoryDataObtained", dataObtained);
	}

	@Override
	public final void onResume() {
		super.onResume();
		appContext = getActivity();
		hostActivity = getActivity();
		// A fetch happens here only after onPause has cleared isActive and no response has been
		// handled yet; the first resume after onCreateView finds isActive true and skips it.
		if (!isActive && !dataObtained) {
			fetchCategories();
		}
	}

	@Override
	public final void onIndexSelected(int position) {
		// parseBoolean is true only for "true" in any letter case. A null or any other value
		// therefore opens ProductScreen by category id.
		Categories category = categories.get(position);
		Intent intent;
		if (Boolean.parseBoolean(category.getSubCategory())) {
			intent = new Intent(hostActivity, ProductSubFragmentActivity.class);
			intent.putExtra("withoutFeature", false);
		} else {
			intent = new Intent(hostActivity, ProductScreen.class);
			intent.putExtra("byCategoryId", true);
		}
		// Both targets receive the category id and name, plus ProductFragmentActivity's static
		// screen mode and place id.
		intent.putExtra("categoryId", category.getCategoryID());
		intent.putExtra("name", category.getCategoryName());
		intent.putExtra("screenMode", ProductFragmentActivity.screenMode);
		intent.putExtra("placeId", ProductFragmentActivity.placeId);
		hostActivity.startActivity(intent);
	}

	@Override
	public final void onDialogButtonClicked(int which) {
		loadingCallback.dismiss();
		// Only button 0 acts, and never when requestType is 1. Type 13 asks LocationFinder for a
		// location again, which answers in onResult; any other type retries the category request
		// if a network is connected.
		if (which == 0 && requestType != 1) {
			if (requestType == 13) {
				LocationFinder.getInstance().requestLocation(getActivity(), this, false);
			} else if (AllPointsUtils.hasConnectedNetwork(appContext)) {
				requestCategories();
			}
		}
	}

	@Override
	public final void onResult(boolean success) {
		// On success the location state is updated and the user location refreshed before the
		// categories are fetched again. On failure only the loader is removed.
		if (success) {
			AllPointsUtils.updateLocationState(appContext);
			AllPointsUtils.refreshUserLocation();
			fetchCategories();
		} else {
			hideProgress();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Pairs with the EventBus.getDefault().register(this) call made in onCreateView.
		EventBus.getDefault().unregister(this);
		// Dropping the adapter means a later render on this instance creates and attaches a new
		// adapter.
		loadingCallback = null;
		categories = null;
		categoryAdapter = null;
	}

	/**
	 * Public static entry to showLoading for other classes; it acts on the static views of the
	 * last inflated layout.
	 */
	public static void showLoader() {
		showLoading();
	}
}
