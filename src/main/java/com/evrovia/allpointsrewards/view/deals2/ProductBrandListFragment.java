/*
 * Lists the brands for the current category and place in a ListView, and opens a product screen
 * when a brand is tapped. Brands come from a Volley POST, and its success and error listeners call
 * back into handleResponse and the static show methods. EventBus events carrying a ContextHolder
 * or a Throwable feed the same path. Views and context sit in static fields set in onCreateView
 * and onResume, so any instance, including the temporary one built by loadProductBrands, updates
 * the views on screen. onCreateView must therefore run before any request or show method.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.adapters.ProductDialogHelper;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.ContextHolder;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ErrorReportingListener;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.ProductResponseListener;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.model.ProductBrandList;
import com.evrovia.allpointsrewards.model.ProductBrandResponse;
import com.evrovia.allpointsrewards.model.ProductResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.ProductFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.ProductScreen;
import com.evrovia.allpointsrewards.view.launcher.ProductSubFragmentActivity;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

public final class ProductBrandListFragment extends LocationFragment implements AdapterView.OnItemClickListener {

    /**
     * Set from getActivity in onCreateView and again in onResume. It is static so the static
     * loader and the helper callbacks can reach it.
     */
    protected static Context context;
    static ViewGroup screenView;
    static LinearLayout contentLayout;
    static TextView noDataText;
    static RelativeLayout progressLayout;
    /**
     * True once a response arrives with no error code and no message. It is saved in the instance
     * state, and onResume checks it to skip a reload.
     */
    private static boolean dataObtained;

    private ArrayList<ProductBrandList> brandList;
    private GenericListAdapter adapter;
    private Handler handler;

    private LocationFinder locationHelper;

    private AlertDialogHelper requestHelper;
    /**
     * onDialogButtonClicked asks for a location only when this is 13.
     */
    private int pendingAction;

    public static ProductBrandListFragment newInstance() {
        return new ProductBrandListFragment();
    }

    /**
     * Static entry used by onCreateView, onResume and onResult. It builds a new fragment only to
     * reach the instance method requestProductBrands, which acts on the static views and context.
     * Any exception is printed and swallowed. With no network nothing happens, and the progress
     * panel is not shown.
     */
    private static void loadProductBrands() {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            try {
                ProductBrandListFragment fragment = new ProductBrandListFragment();
                fragment.requestProductBrands();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows the progress panel, then queues a POST to productBrandsUrl. The JSON body holds the
     * category id from ProductSubFragmentActivity and the place id from ProductFragmentActivity.
     * The tag groups it with the other sub-product screen requests in the shared queue.
     */
    private void requestProductBrands() {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            GsonRequest<ProductBrandResponse> brandRequest = new GsonRequest<>(Request.Method.POST, ProductsEndpoints.productBrandsUrl,
                    AllPointsUtils.toJson(ProductRequests.createCategoryPlaceRequest(context, ProductSubFragmentActivity.categoryId, ProductFragmentActivity.placeId)),
                    ProductBrandResponse.class, new ProductBrandListSuccessListener(this), new ProductBrandListErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(brandRequest, "sub_product_fragment_screen_requests");
        }
    }

    /**
     * EventBus delivery. The response is read from the static ContextHolder.value rather than from
     * the event object, and is cast; showContent then clears the progress panel.
     */
    public final void onEvent(final ContextHolder data) {
        handleResponse((ProductBrandResponse) ContextHolder.value);
        showContent();
    }

    /**
     * EventBus error delivery. showNoData runs after showContent, so the content layout ends
     * hidden and the no-data text shows.
     */
    public final void onEvent(Throwable e) {
        if (e != null) {
            showContent();
            showNoData();
        }
    }

    /**
     * Sorts a brand response into outcomes. An error message equal to NULL in any case, for
     * example "null", shows the no-data text over hidden content. No error code and no error
     * message counts as success: the list is bound, or the no-data text is shown if the list is
     * null or empty. Any other error puts the server message into the no-data text, then falls
     * through to showNoData. A null response goes straight to showNoData.
     */
    protected final void handleResponse(ProductBrandResponse data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getErrorMessage()) && data.getErrorMessage().equalsIgnoreCase("NULL")) {
                showContent();
                contentLayout.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                return;
            }
            if (StringUtils.isEmpty(data.getErrorCode()) && StringUtils.isEmpty(data.getErrorMessage())) {

                // Set even when the list later turns out empty, so onResume will not refetch an
                // empty result.
                dataObtained = true;
                brandList = data.getProductBrandList();

                if (null == brandList || brandList.isEmpty()) {
                    showNoData();
                    return;
                }
                // The click listener is attached on every success; the ListView is looked up again
                // from the static screen view.
                ListView listview = (ListView) screenView.findViewById(R.id.listview);
                listview.setOnItemClickListener(this);
                contentLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);

                // The adapter is created once per fragment with the list item layout; later
                // responses only swap its items.
                if (adapter == null) {
                    ProductDialogHelper binderFactory = new ProductDialogHelper(context);
                    adapter = new GenericListAdapter(context, R.layout.product_topcategory_listitem, binderFactory, brandList);
                    listview.setAdapter(adapter);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    adapter.setItems(brandList);
                }
                return;

            } else {
                // String concatenation turns a null message into the word null instead of
                // throwing.
                noDataText.setText("" + data.getErrorMessage());
            }
        }
        showNoData();
    }

    public static void showNoData() {
        noDataText.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is built and no request is
        // sent.
        if (null == container) {
            return null;
        }

        screenView = (ViewGroup) inflater.inflate(R.layout.productscategory_screen, null);
        context = getActivity();
        hostActivity = getActivity();
        handler = new Handler(new ProductBrandListMessageCallback(this));

        // Cleared before loading; restoreState runs after the load, so a saved true value only
        // affects later onResume checks.
        dataObtained = false;

        isActive = true;
        handler = backgroundHandler;

        contentLayout = (LinearLayout) screenView.findViewById(R.id.layoutScreenListView);
        noDataText = (TextView) screenView.findViewById(R.id.tvNoDataText);
        progressLayout = (RelativeLayout) screenView.findViewById(R.id.productsCategoryProgressLayout);

        // Header and footer spacers are added here, before any adapter is set.
        ListView listview = (ListView) screenView.findViewById(R.id.listview);
        AllPointsUtils.addHeaderSpacer(context, listview);
        AllPointsUtils.addFooterSpacer(context, listview);

        // Registered so the onEvent methods receive deliveries; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadProductBrands();
        restoreState(savedInstanceState);

        return screenView;
    }

    protected static void showContent() {
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dataObtained = savedInstanceState.getBoolean("ProductBrandWithoutFeaturdDataObtained", false);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ProductBrandWithoutFeaturdDataObtained", dataObtained);
    }

    @Override
    public final void onResume() {
        super.onResume();
        handler = backgroundHandler;
        context = getActivity();
        hostActivity = getActivity();
        // isActive is cleared in onPause and set only in onCreateView. Returning from a pause with
        // no data yet therefore loads again, while the first resume after onCreateView does not.
        if (!isActive && !dataObtained) {
            loadProductBrands();
        }
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int index, final long id) {

        // ListView click positions count header rows, so the offset of one maps position 1 to
        // brand 0, assuming the single header spacer added in onCreateView.
        ProductBrandList brandInfo = brandList.get(index - 1);
        Intent intent = new Intent(hostActivity, ProductScreen.class);
        intent.putExtra("brandId", brandInfo.getBrandId());
        intent.putExtra("isBrand", true);
        intent.putExtra("name", brandInfo.getBrandName());
        intent.putExtra("screenMode", ProductFragmentActivity.screenMode);
        intent.putExtra("placeId", ProductFragmentActivity.placeId);

        hostActivity.startActivity(intent);

        // Also request the selected brand's products
        Context context = ProductBrandListFragment.context;
        String brandId = brandInfo.getBrandId();
        // Sent only when online, with a null third argument to createBrandRequest. Results go to
        // ProductResponseListener and failures to ErrorReportingListener, under the product screen
        // tag.
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            GsonRequest<ProductResponse> productRequest = new GsonRequest<>(Request.Method.POST, ProductsEndpoints.productsByBrandIdUrl,
                    AllPointsUtils.toJson(ProductRequests.createBrandRequest(context, brandId, null)), ProductResponse.class,
                    new ProductResponseListener(), new ErrorReportingListener());
            AllPointRewardsApplication.getInstance().addToRequestQueue(productRequest, "product_screen_requests");
        }
    }

    @Override
    public final void onDialogButtonClicked(int id) {

        requestHelper.dismiss();

        // Button 0 requests a location only when pendingAction is 13; any other button id retries
        // the brand request if a network is connected.
        if (id == 0) {
            if (pendingAction != 1 && pendingAction == 13) {
                locationHelper = LocationFinder.getInstance();
                locationHelper.requestLocation(getActivity(), this, false);
            }
        } else {
            if (AllPointsUtils.hasConnectedNetwork(context)) {
                requestProductBrands();
            }
        }
    }

    @Override
    public final void onResult(boolean success) {
        // On success, location state is updated before the reload. Otherwise message 2 goes to
        // the handler.
        if (success) {
            AllPointsUtils.updateLocationState(context);
            AllPointsUtils.refreshUserLocation();
            loadProductBrands();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared so onResume can tell that the fragment has been paused at least once.
        isActive = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the list, adapter and helpers are then
        // dropped.
        EventBus.getDefault().unregister(this);
        requestHelper = null;
        brandList = null;
        adapter = null;
        locationHelper = null;
    }
}
