/*
 * Loads the user's favourite products into the shared product list layout and keeps them current.
 * onCreateView shows the loader, registers on the EventBus, restores the saved flag and requests
 * the favourites. ProductResponseListener hands answers to onProductResponse, and a retry started
 * elsewhere arrives as an ItemHolder event on the same path. onResume refetches after an
 * unanswered pause or after AppState reports a change. The EventBus registration lasts from
 * onCreateView to onDestroy, unlike the other product tabs, which register only while resumed.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.evrovia.allpointsrewards.core.endpoints.ItemHolder;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.model.ProductDetail;
import com.evrovia.allpointsrewards.model.ProductResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.ProductDetailScreen;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * The Favorites tab of ProductFragmentActivity: the user's favourite products, requested by the
 * category "403" as on MyFavoriteProductActivity. A tapped row opens the product detail screen.
 * The views are static, like those of the other product tabs, so the static helpers act on the
 * most recently created view.
 */
public final class ProductPresenter extends LocationFragment implements AdapterView.OnItemClickListener {

	/**
	 * Static, so a second instance replaces these views for the static helpers.
	 */
	static ViewGroup rootView;
	static LinearLayout listLayout;
	static TextView noDataText;
	static RelativeLayout progressLayout;
	protected static Button retryButton;
	/**
	 * Set when any favourites response arrives. While it is true, onResume does not refetch.
	 */
	protected static boolean dataObtained;
	/**
	 * Set again in onCreateView and onResume; the network check and request building read it.
	 */
	private static Context appContext;
	/**
	 * The list from the latest successful answer; onItemClick indexes it directly.
	 */
	private ArrayList<ProductDetail> products;
	/**
	 * Created once per instance on the first non-empty answer.
	 */
	private GenericListAdapter adapter;

	public static ProductPresenter newInstance() {
		return new ProductPresenter();
	}

	private static void showLoading() {
		progressLayout.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
	}

	/**
	 * Public entry to showLoading for the activity's retry, whose answer comes back as an
	 * ItemHolder event.
	 */
	public static void showLoader() {
		showLoading();
	}

	/**
	 * Shows listLayout even for an empty or failed answer; onProductResponse hides it again on
	 * those paths.
	 */
	static void hideLoading() {
		progressLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the layout's no-data text and the retry button in place of the list.
	 */
	static void showErrorMessage() {
		noDataText.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
	}

	/**
	 * Sends nothing without a connected network. The answer goes to onProductResponse, an error to
	 * showErrorMessage.
	 */
	private void requestFavorites() {
		// Without a network, the loader shown by onCreateView stays on screen and nothing is
		// retried here.
		if (AllPointsUtils.hasConnectedNetwork(appContext)) {
			showLoading();
			GsonRequest<ProductResponse> favoritesRequest = new GsonRequest<>(Request.Method.POST,
					ProductsEndpoints.productsByCategoryUrl,
					AllPointsUtils.toJson(ProductRequests.createCategoryRequest(appContext, "403", null)),
					ProductResponse.class, new ProductResponseListener(this), new ProductErrorListener(this));
			// Tagged with the product screen's queue tag, so these requests can be cancelled
			// together by tag.
			AllPointRewardsApplication.getInstance().addToRequestQueue(favoritesRequest, "product_fragment_screen_requests");
		}
	}

	final void onProductResponse(ProductResponse response) {
		// Set before any check, so even a null or error answer stops the refetch after a pause.
		dataObtained = true;
		hideLoading();
		if (response != null) {
			// Success means both the error code and the message are empty; StringUtils.isEmpty
			// treats null as empty.
			if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
				products = response.getProductList();
				// On success, an empty or null list shows the layout's own no-data text with no
				// server message.
				if (products == null || products.isEmpty()) {
					showErrorMessage();
				} else {
					ListView list = (ListView) rootView.findViewById(R.id.listview);
					// The click listener is set again on every non-empty answer; it points at this
					// same instance each time.
					list.setOnItemClickListener(this);
					noDataText.setVisibility(View.GONE);
					retryButton.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
					// The adapter is created once per instance; later answers only swap its items.
					if (adapter == null) {
						adapter = new GenericListAdapter(appContext, R.layout.product_subcategory_listitem,
								new PlacesDialogHelper(appContext), products);
						list.setAdapter(adapter);
						// The list is made visible only when the adapter is first set.
						list.setVisibility(View.VISIBLE);
					} else {
						// products was replaced just above, so onItemClick indexes the same list
						// the adapter receives.
						adapter.setItems(products);
					}
				}
			} else {
				// Code ERR-001 hides the retry button; any other code shows it.
				noDataText.setText(String.valueOf(response.getErrorMessage()));
				noDataText.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
				if (StringUtils.equals("ERR-001", response.getErrorCode())) {
					retryButton.setVisibility(View.GONE);
				} else {
					retryButton.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// A null answer shows the generic no-data text and the retry button.
			showErrorMessage();
		}
	}

	/**
	 * The answer to ProductFragmentActivity's retry (ProductRequests.fetchProducts), read from the
	 * static ItemHolder.item.
	 */
	@SuppressWarnings("unused")
	public final void onEvent(ItemHolder holder) {
		// The holder argument is ignored, and ItemHolder.item is cast, so a value of any other
		// type there throws a ClassCastException.
		onProductResponse((ProductResponse) ItemHolder.item);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container nothing is inflated and no request starts.
		if (container == null) {
			return null;
		}
		rootView = (ViewGroup) inflater.inflate(R.layout.productscategory_screen, null);
		appContext = getActivity();
		hostActivity = getActivity();
		isActive = true;
		listLayout = (LinearLayout) rootView.findViewById(R.id.layoutScreenListView);
		noDataText = (TextView) rootView.findViewById(R.id.tvNoDataText);
		retryButton = (Button) rootView.findViewById(R.id.try_again_button);
		progressLayout = (RelativeLayout) rootView.findViewById(R.id.productsCategoryProgressLayout);
		// The loader is shown before the request, so it remains if no network is connected.
		showLoading();
		// Registered for the whole view lifetime, so retry answers arrive even while the fragment
		// is paused.
		EventBus.getDefault().register(this);
		restoreState(savedInstanceState);
		// Runs whatever restoreState read, so every view creation fetches once when a network is
		// connected.
		requestFavorites();
		return rootView;
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			dataObtained = savedInstanceState.getBoolean("ProductFavoritesDataObtained", false);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in restoreState.
		outState.putBoolean("ProductFavoritesDataObtained", dataObtained);
	}

	@Override
	public final void onResume() {
		super.onResume();
		appContext = getActivity();
		hostActivity = getActivity();
		// Refetches after a pause when no answer has arrived yet, and after a favourite was added
		// or removed elsewhere; the flags are cleared so the next resume does not reload again.
		if (!isActive && !dataObtained) {
			requestFavorites();
		} else if (AppState.favoritesChanged || AppState.productsChanged) {
			AppState.favoritesChanged = false;
			AppState.productsChanged = false;
			requestFavorites();
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used with no offset because this list has no header spacer.
		ProductDetail product = products.get(position);
		Intent intent = new Intent(hostActivity, ProductDetailScreen.class);
		intent.putExtra("productName", product.getProductName());
		intent.putExtra("productId", product.getProductId());
		intent.putExtra("placeId", product.getPlaceId());
		hostActivity.startActivity(intent);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// isActive becomes true again only in onCreateView, so every later resume sees it false.
		isActive = false;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreateView.
		EventBus.getDefault().unregister(this);
		products = null;
		adapter = null;
	}
}
