/*
 * Shows the sub-categories of ProductSubFragmentActivity's static categoryId and placeId, and on a
 * tap also preloads the data of the next screen. onCreateView stores the views in static fields,
 * clears dataObtained and then restores it from saved state, registers on EventBus and calls
 * loadData. The Volley answer reaches handleResponse through SubCategoryWithoutFeatureListener, or
 * goes to SubCategoryWithoutFeatureErrorListener on failure. An answer can also arrive as an
 * EventBus SessionHolder event, whose payload is read from the static SessionHolder.session.
 * handleResponse fills the list or shows the error views, and its callers follow it with
 * showContent.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.evrovia.allpointsrewards.core.adapters.ProductDialogHelper;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.SessionHolder;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductBrandErrorListener;
import com.evrovia.allpointsrewards.core.utility.ProductBrandEventListener;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.ProductResponseErrorListener;
import com.evrovia.allpointsrewards.core.utility.ProductResponseEventListener;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.ProductBrandResponse;
import com.evrovia.allpointsrewards.model.ProductResponse;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.ProductScreen;
import com.evrovia.allpointsrewards.view.launcher.ProductSubFragmentActivity;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import de.greenrobot.event.EventBus;

public final class ProductSubCategoryWithoutFeatureFragment extends LocationFragment
        implements AdapterView.OnItemClickListener, DialogListener, LocationCallback {
    /**
     * These views are static, so every instance and every static helper works on the views
     * inflated by the most recent onCreateView.
     */
    static ViewGroup screenView;
    static LinearLayout listLayout;
    static RelativeLayout progressLayout;
    static TextView noDataText;
    protected static Button tryAgainButton;
    /**
     * Cleared in onCreateView and set by any handled answer. It is saved under its own key and
     * checked by onResume.
     */
    protected static boolean dataObtained;
    private static Context context;
    private ArrayList<Categories> categories;
    private GenericListAdapter adapter;
    /**
     * Copied from the base class's backgroundHandler in onCreateView and onResume. onResult sends
     * it message 2 when no location is found.
     */
    private Handler handler;
    private AlertDialogHelper helper;
    private LocationFinder locationHelper;
    /**
     * onDialogButtonClicked tests only the values 1 and 13.
     */
    private int mode;

    public static ProductSubCategoryWithoutFeatureFragment newInstance() {
        return new ProductSubCategoryWithoutFeatureFragment();
    }

    /**
     * Sends the request through a fresh instance, so the listeners hold that instance. The static
     * views it changes still belong to the live screen. Any exception is printed and swallowed,
     * which leaves the loading view showing.
     */
    private static void loadData() {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            try {
                new ProductSubCategoryWithoutFeatureFragment().requestSubCategories();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the progress layout and hides the list until showContent runs.
     */
    private static void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when offline. The JSON body uses ProductSubFragmentActivity's static categoryId
     * and placeId, which must be set before this runs.
     */
    private void requestSubCategories() {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            showLoading();
            final GsonRequest<SubCategoryResponse> request = new GsonRequest<SubCategoryResponse>(
                    Request.Method.POST,
                    ProductsEndpoints.productSubCategoriesUrl,
                    AllPointsUtils.toJson(ProductRequests.createSubCategoryRequest(context,
                            ProductSubFragmentActivity.categoryId,
                            ProductSubFragmentActivity.placeId)),
                    SubCategoryResponse.class,
                    new SubCategoryWithoutFeatureListener(
                            this), new SubCategoryWithoutFeatureErrorListener(this));
            // The same tag is used by the featured sub-category fragment's request.
            AllPointRewardsApplication.getInstance().addToRequestQueue(request, "sub_product_fragment_screen_requests");
        }
    }

    /**
     * The event object itself is not read; the payload comes from SessionHolder.session. The cast
     * needs that field to hold a SubCategoryResponse or null, and handleResponse treats null as an
     * error.
     */
    public final void onEvent(SessionHolder event) {
        final SubCategoryResponse response = (SubCategoryResponse) SessionHolder.session;
        ProductSubCategoryWithoutFeatureFragment.dataObtained = true;
        this.handleResponse(response);
        ProductSubCategoryWithoutFeatureFragment.showContent();
    }

    /**
     * A null throwable is ignored. Otherwise the error views show and loading ends.
     */
    public final void onEvent(Throwable throwable) {
        if (throwable != null) {
            ProductSubCategoryWithoutFeatureFragment.showError();
            ProductSubCategoryWithoutFeatureFragment.showContent();
        }
    }

    /**
     * Sets dataObtained even on failure, so onResume will not retry after any answer. Only a
     * response with no error code, no error message and a non-empty category list returns early
     * with the list shown. Every other case, including a null response, reaches the final
     * showError. A response that carries an error first puts its message into the no-data text.
     * Example: an empty code with the message Server busy shows Server busy with the retry button.
     */
    protected final void handleResponse(final SubCategoryResponse response) {
        ProductSubCategoryWithoutFeatureFragment.dataObtained = true;
        if (response != null) {
            if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
                this.categories = response.getCategories();
                if (this.categories != null
                        && !this.categories.isEmpty()) {
                    // The click listener is set on every successful answer and points at the
                    // instance that handled it.
                    final ListView list = (ListView) screenView.findViewById(R.id.listview);
                    list.setOnItemClickListener(this);
                    ProductSubCategoryWithoutFeatureFragment.noDataText.setVisibility(View.GONE);
                    ProductSubCategoryWithoutFeatureFragment.tryAgainButton.setVisibility(View.GONE);
                    ProductSubCategoryWithoutFeatureFragment.listLayout.setVisibility(View.VISIBLE);
                    // The first answer builds and attaches the adapter. Later answers only replace
                    // its items.
                    if (this.adapter == null) {
                        final ProductDialogHelper binderFactory = new ProductDialogHelper(
                                ProductSubCategoryWithoutFeatureFragment.context);
                        this.adapter = new GenericListAdapter(
                                ProductSubCategoryWithoutFeatureFragment.context,
                                R.layout.product_topcategory_listitem,
                                binderFactory, this.categories);
                        list.setAdapter(this.adapter);
                        list.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        this.adapter.setItems(this.categories);
                        return;
                    }
                } else {
                    ProductSubCategoryWithoutFeatureFragment.showError();
                    return;
                }
            } else {
                // The concatenation turns a null message into the text null.
                ProductSubCategoryWithoutFeatureFragment.noDataText
                        .setText("" + response.getErrorMessage());
            }
        }
        // Every error path shows the retry button, whatever the error code.
        ProductSubCategoryWithoutFeatureFragment.showError();
    }

    /**
     * Reachable from SubCategoryWithoutFeatureErrorListener. It leaves the progress layout alone.
     */
    public static void showError() {
        ProductSubCategoryWithoutFeatureFragment.listLayout.setVisibility(View.GONE);
        ProductSubCategoryWithoutFeatureFragment.noDataText.setVisibility(View.VISIBLE);
        ProductSubCategoryWithoutFeatureFragment.tryAgainButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        if (container != null) {
            // The layout is inflated without a parent, so the container's layout params are not
            // applied.
            ProductSubCategoryWithoutFeatureFragment.screenView = (ViewGroup) inflater.inflate(
                    R.layout.productscategory_screen, null);
            ProductSubCategoryWithoutFeatureFragment.context = this.getActivity();
            this.hostActivity = this.getActivity();
            // Cleared before restoreState, so only a true value saved in the instance state
            // carries over to the new view.
            ProductSubCategoryWithoutFeatureFragment.dataObtained = false;
            // Stays true until onPause, so the onResume right after creation does not load a
            // second time.
            isActive = true;
            // Taken from the base class so onResult has a handler to message.
            this.handler = this.backgroundHandler;
            ProductSubCategoryWithoutFeatureFragment.listLayout = (LinearLayout) ProductSubCategoryWithoutFeatureFragment.screenView
                    .findViewById(R.id.layoutScreenListView);

            ProductSubCategoryWithoutFeatureFragment.noDataText = (TextView) ProductSubCategoryWithoutFeatureFragment.screenView
                    .findViewById(R.id.tvNoDataText);

            ProductSubCategoryWithoutFeatureFragment.tryAgainButton = (Button) ProductSubCategoryWithoutFeatureFragment.screenView
                    .findViewById(R.id.try_again_button);

            ProductSubCategoryWithoutFeatureFragment.progressLayout = (RelativeLayout) ProductSubCategoryWithoutFeatureFragment.screenView
                    .findViewById(R.id.productsCategoryProgressLayout);

            final ListView list = (ListView) ProductSubCategoryWithoutFeatureFragment.screenView
                    .findViewById(R.id.listview);
            // The header spacer shifts every row down by one, and onItemClick undoes this with
            // position - 1.
            AllPointsUtils.addHeaderSpacer(ProductSubCategoryWithoutFeatureFragment.context, list);
            AllPointsUtils.addFooterSpacer(ProductSubCategoryWithoutFeatureFragment.context, list);

            this.restoreState(savedInstanceState);

            // Registration happens before loading starts, and onDestroy unregisters.
            EventBus.getDefault().register(this);
            ProductSubCategoryWithoutFeatureFragment.showLoading();
            ProductSubCategoryWithoutFeatureFragment.loadData();

            return ProductSubCategoryWithoutFeatureFragment.screenView;
        } else {
            return null;
        }
    }

    /**
     * Reads the key written by onSaveInstanceState. A missing key reads as false.
     */
    @Override
    protected final void restoreState(Bundle savedState) {
        if (savedState != null) {
            ProductSubCategoryWithoutFeatureFragment.dataObtained = savedState.getBoolean(
                    "ProductSubCategoryWithoutFeaturdeDataObtained", false);
        }
    }

    /**
     * The key must match the one restoreState reads, spelling included.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ProductSubCategoryWithoutFeaturdeDataObtained",
                ProductSubCategoryWithoutFeatureFragment.dataObtained);
    }

    /**
     * Reloads only after a pause and only while no answer has been handled. Example: leaving
     * before the answer arrives keeps dataObtained false, so returning calls loadData.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Read again on every resume, so onResult uses the base class's current handler.
        this.handler = this.backgroundHandler;
        ProductSubCategoryWithoutFeatureFragment.context = this.getActivity();
        this.hostActivity = this.getActivity();
        if (!isActive && !ProductSubCategoryWithoutFeatureFragment.dataObtained) {
            ProductSubCategoryWithoutFeatureFragment.loadData();
        }
    }

    /**
     * Tapping the first category arrives as position 1 and reads index 0. A category with
     * sub-categories calls ProductRequests.fetchSubCategories, preloads its brands and opens
     * another ProductSubFragmentActivity marked withoutFeature. Any other category preloads its
     * products and opens ProductScreen by category id. The preloads are sent only when online.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header spacer at position 0
        final Categories category = this.categories.get(position - 1);
        Intent intent;

        // parseBoolean gives true only for the text true in any letter case. A null or any other
        // value takes the product branch.
        final boolean hasSubCategory = Boolean.parseBoolean(category.getSubCategory());
        if (hasSubCategory) {
            ProductRequests.fetchSubCategories(ProductSubCategoryWithoutFeatureFragment.context,
                    category.getCategoryID(), ProductSubFragmentActivity.placeId);

            // preload the brands of the chosen category
            if (AllPointsUtils.hasConnectedNetwork(ProductSubCategoryWithoutFeatureFragment.context)) {
                // The brand answer goes to ProductBrandEventListener or ProductBrandErrorListener,
                // not to this fragment. It is queued under the tag
                // product_fragment_screen_requests.
                final GsonRequest<ProductBrandResponse> brandRequest = new GsonRequest<>(Request.Method.POST,
                        ProductsEndpoints.productBrandsUrl,
                        AllPointsUtils.toJson(ProductRequests.createCategoryPlaceRequest(
                                ProductSubCategoryWithoutFeatureFragment.context,
                                category.getCategoryID(), ProductSubFragmentActivity.placeId)),
                        ProductBrandResponse.class,
                        new ProductBrandEventListener(),
                        new ProductBrandErrorListener());
                AllPointRewardsApplication.getInstance().addToRequestQueue(brandRequest,
                        "product_fragment_screen_requests");
            }
            // The activity starts whether or not the preload was sent.
            intent = new Intent(this.hostActivity, ProductSubFragmentActivity.class);
            intent.putExtra("withoutFeature", true);
        } else {
            // preload the products of the chosen category
            if (AllPointsUtils.hasConnectedNetwork(ProductSubCategoryWithoutFeatureFragment.context)) {
                // The product answer goes to ProductResponseEventListener or
                // ProductResponseErrorListener and is queued under the tag
                // product_screen_requests.
                final GsonRequest<ProductResponse> productRequest = new GsonRequest<>(Request.Method.POST,
                        ProductsEndpoints.productsUrl,
                        AllPointsUtils.toJson(ProductRequests.createCategoryRequest(
                                ProductSubCategoryWithoutFeatureFragment.context,
                                category.getCategoryID(), ProductSubFragmentActivity.placeId)),
                        ProductResponse.class,
                        new ProductResponseEventListener(),
                        new ProductResponseErrorListener());
                AllPointRewardsApplication.getInstance().addToRequestQueue(productRequest,
                        "product_screen_requests");
            }
            intent = new Intent(this.hostActivity, ProductScreen.class);
            intent.putExtra("byCategoryId", true);
        }
        // Unlike the featured fragment, no screenMode extra is passed.
        intent.putExtra("categoryId", category.getCategoryID());
        intent.putExtra("name", category.getCategoryName());
        intent.putExtra("placeId", ProductSubFragmentActivity.placeId);
        this.hostActivity.startActivity(intent);

    }

    /**
     * The helper is dismissed first. Action 0 requests a location only when mode is 13, and shows
     * no loading view beforehand. Any other action repeats the sub-category request when online.
     */
    @Override
    public final void onDialogButtonClicked(final int action) {
        this.helper.dismiss();
        if (action == 0) {
            if (this.mode != 1) {
                if (this.mode == 13) {
                    this.locationHelper = LocationFinder.getInstance();
                    this.locationHelper.requestLocation(this.getActivity(), this, false);
                }
            }
        } else {
            if (AllPointsUtils.hasConnectedNetwork(ProductSubCategoryWithoutFeatureFragment.context)) {
                this.requestSubCategories();
            }
        }
    }

    /**
     * Hides the progress layout and shows the list layout. It leaves the no-data text and retry
     * button as they are.
     */
    protected static void showContent() {
        ProductSubCategoryWithoutFeatureFragment.progressLayout.setVisibility(View.GONE);
        ProductSubCategoryWithoutFeatureFragment.listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When a location is found, the stored location state is updated and the data reloads.
     * Otherwise message 2 goes to the handler taken from the base class.
     */
    @Override
    public final void onResult(final boolean result) {
        if (result) {
            AllPointsUtils.updateLocationState(ProductSubCategoryWithoutFeatureFragment.context);
            AllPointsUtils.refreshUserLocation();
            ProductSubCategoryWithoutFeatureFragment.loadData();
        } else {
            this.handler.sendEmptyMessage(2);
        }
    }

    /**
     * Clearing isActive is what lets the next onResume reload.
     */
    @Override
    public final void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * Unregisters from EventBus and drops the list, adapter and helpers. The static views stay
     * set.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.helper = null;
        this.categories = null;
        this.locationHelper = null;
        this.adapter = null;
    }
}
