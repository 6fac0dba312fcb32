/*
 * Shows the user's favorite products in a list and opens a product's detail screen when a row is
 * tapped. loadFavorites posts a category request to the shared request queue under a tag that
 * onStop cancels, and the request's listeners pass the result on. onResume reloads when the screen
 * was paused without data, or when AppState reports that favorites or products changed, and it
 * clears those flags once the reload starts.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.adapters.PlacesDialogHelper;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.model.ProductDetail;
import com.evrovia.allpointsrewards.model.ProductResponse;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

public class MyFavoriteProductActivity extends NavDrawerBaseActivity implements
		OnClickListener, OnItemClickListener
{
	/**
	 * Rows behind the list: onItemClick indexes it directly by list position, and onDestroy sets
	 * it to null.
	 */
	ArrayList<ProductDetail> favoriteProducts;

	LinearLayout screenListLayout;
	TextView noDataText;

	private ListView listView;
	private GenericListAdapter adapter;

	/**
	 * Restored from the saved state under "CheckInDataObtained" and saved back under the same key;
	 * while it is false, each resume after a pause reloads.
	 */
	private boolean dataObtained;
	HandlerHelper handlerHelper;

	/**
	 * Static, so all instances share it; onCreate and onResume point it at the current activity.
	 */
	protected static Context context;

	
	@Override
	protected final void reloadSidebar(){
		refreshSidebar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AllPointsUtils.executeBackgroundTask("ProductsList");

		context = this;
		setContentView(R.layout.myfavorite_product_screen);
		// Initialize the side-bar UI
		refreshSidebar();
		screenListLayout = (LinearLayout) findViewById(R.id.layoutScreenListView);

		noDataText = (TextView) findViewById(R.id.tvNoDataText);
		handlerHelper = new HandlerHelper(this);
		handlerHelper.initHandler();

		isActive = true;
		connectivityListener = handlerHelper;

		((TextView) findViewById(R.id.productsCat_screenTitle)).setText("Favorites");

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		// A saved bundle means the activity is being recreated, so the earlier data flag carries
		// over.
		if (savedInstanceState != null)
		{
			dataObtained = savedInstanceState
					.getBoolean("CheckInDataObtained", false);
		}

		loadFavorites();
	}

	private void loadFavorites()
	{
		// With no connected network nothing is sent; otherwise the handler receives message 1
		// before the request is queued.
		if (AllPointsUtils.hasConnectedNetwork(context))
		{
			handlerHelper.sendMessage(1);

			if (AllPointsUtils.hasConnectedNetwork(context))
			{
				GsonRequest<ProductResponse> favoriteRequest =
						new GsonRequest<ProductResponse>(Request.Method.POST,
								ProductsEndpoints.productsByCategoryUrl,
								AllPointsUtils.toJson(ProductRequests.createCategoryRequest(context,
										"403", null)),
								ProductResponse.class, new FavoriteProductsResponseListener(this),
								new FavoriteProductsErrorListener(this));
				// This tag matches the one onStop passes to cancelAll, so a request still in
				// flight is dropped once the screen stops.
				AllPointRewardsApplication.getInstance().addToRequestQueue(
						favoriteRequest, "my_product_screen_requests");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Put the data and flags to respective keys
		outState.putBoolean("CheckInDataObtained", dataObtained);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume()
	{
		try
		{
			super.onResume();

			connectivityListener = handlerHelper;
			context = this;

			// isActive is false here only after an onPause, because onCreate sets it true; so the
			// first resume after creation does not load a second time.
			if (!isActive && !dataObtained)
			{
				loadFavorites();
			}
			// Either change flag triggers one reload, and both flags are then reset to false so
			// the next resume does not repeat it.
			if (AppState.favoritesChanged || AppState.productsChanged)
			{
				loadFavorites();
				if (AppState.favoritesChanged)
					AppState.favoritesChanged = false;

				if (AppState.productsChanged)
					AppState.productsChanged = false;
			}
		}
		catch (Exception e)
		{
			// On any exception during resume, the trace is printed and the screen backs out.
			e.printStackTrace();
			onBackPressed();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause()
	{
		isActive = false;
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();

		AllPointRewardsApplication.getInstance().cancelAll("my_product_screen_requests");
	}

	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		ProductDetail selectedItem = favoriteProducts.get(index);
		Intent productDetailsIntent = new Intent(this, ProductDetailScreen.class);
		productDetailsIntent.putExtra("productName", selectedItem.getProductName());
		productDetailsIntent.putExtra("productId", selectedItem.getProductId());
		productDetailsIntent.putExtra("placeId", selectedItem.getPlaceId());
		startActivity(productDetailsIntent);
	}

	@Override
	public void onClick(View v)
	{
	}

	public final void showErrorState()
	{
		handlerHelper.sendMessage(2);

		noDataText.setVisibility(View.VISIBLE);
		screenListLayout.setVisibility(View.GONE);
	}

	protected final void showProducts(ArrayList<ProductDetail> details)
	{
		if (details != null && !details.isEmpty())
		{
			screenListLayout.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);

			// The first non-empty result creates the adapter and attaches it to the list; later
			// results go to that adapter through setItems.
			if (adapter == null)
			{
				PlacesDialogHelper factory = new PlacesDialogHelper(context);
				adapter =
						new GenericListAdapter(context, R.layout.product_subcategory_listitem,
								factory, favoriteProducts);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				screenListLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				adapter.setItems(details);
			}
		}
		else
		{
			// A null or empty result keeps any existing adapter and tells it to redraw, then shows
			// the no-data text in place of the list.
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
			
			noDataText.setVisibility(View.VISIBLE);
			screenListLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDialogButtonClicked(int position)
	{
		// Every dialog button has the same effect: close the dialog and leave the screen.
		dialogHelper.dismiss();
		onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// References are released after the superclass teardown has run.
		favoriteProducts = null;
		adapter = null;
		dialogHelper = null;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Always call the superclass so it can restore the view hierarchy
	}

}
