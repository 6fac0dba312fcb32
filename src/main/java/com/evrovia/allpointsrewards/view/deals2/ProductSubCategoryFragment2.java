/*
 * Shows the brands of a category in a RecyclerView and opens a product screen for the chosen
 * brand. newInstance stores two static reset flags that onCreateView consumes: one clears the
 * shared category id, the other drops the place id unless the screen mode is 1. Brands come from a
 * Volley POST, and its listeners, together with EventBus events carrying a ProductBrandResponse, a
 * CachedValueHolder or a Throwable, all lead to handleResponse and the static show methods. Views,
 * context and placeId are static and set in onCreateView, so onCreateView must run before the
 * helpers use them.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.CachedValueHolder;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.model.ProductBrandList;
import com.evrovia.allpointsrewards.model.ProductBrandResponse;
import com.evrovia.allpointsrewards.view.deals.ProductBrandAdapter;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.ProductFragmentActivity;
import com.evrovia.allpointsrewards.view.launcher.ProductScreen;
import com.evrovia.allpointsrewards.view.launcher.ProductSubFragmentActivity;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class ProductSubCategoryFragment2 extends LocationFragment implements DialogListener, LocationCallback,
        ItemPositionListener {

    protected static Context context;
    static ViewGroup screenView;
    static LinearLayout contentLayout;
    /**
     * Hidden only on success and for error code ERR-001; every other failure path shows it.
     */
    protected static Button tryAgainButton;
    static TextView noDataText;
    static RelativeLayout progressLayout;
    private static boolean dataObtained;

    private ArrayList<ProductBrandList> brandList;
    private ProductBrandAdapter adapter;
    private Handler handler;
    /**
     * Copied from ProductFragmentActivity.placeId in onCreateView and possibly cleared to null
     * there. It goes into the request body and is passed to the product screen.
     */
    private static String placeId;
    /**
     * Consumed and cleared in the next onCreateView, so a later view recreation keeps the category
     * id.
     */
    private static boolean resetScreenMode;
    /**
     * Cleared only when applied; with screen mode 1 it stays set for a later onCreateView.
     */
    private static boolean resetPlace;

    private int actionBarHeight;
    private LocationFinder locationHelper;

    private AlertDialogHelper requestHelper;
    private int pendingAction;

    /**
     * The flags are static, so they apply to whichever instance next runs onCreateView.
     */
    public static ProductSubCategoryFragment2 newInstance(boolean reset, boolean resetPlaceValue) {
        ProductSubCategoryFragment2 fragment = new ProductSubCategoryFragment2();
        ProductSubCategoryFragment2.resetScreenMode = reset;
        ProductSubCategoryFragment2.resetPlace = resetPlaceValue;
        return fragment;
    }

    /**
     * Builds a new fragment only to call requestProductBrands, which works on the static views and
     * context. The call is skipped when offline, and exceptions are printed and swallowed.
     */
    private static void loadProductBrands() {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            try {
                ProductSubCategoryFragment2 fragment = new ProductSubCategoryFragment2();
                fragment.requestProductBrands();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private static void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Shows progress, then POSTs the category id and this fragment's placeId, which may be null
     * after a reset, to productBrandsUrl.
     */
    private void requestProductBrands() {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            showProgress();
            GsonRequest<ProductBrandResponse> brandRequest = new GsonRequest<>(Request.Method.POST, ProductsEndpoints.productBrandsUrl,
                    AllPointsUtils.toJson(ProductRequests.createCategoryPlaceRequest(context, ProductSubFragmentActivity.categoryId, placeId)),
                    ProductBrandResponse.class, new ProductBrandSuccessListener(this), new ProductBrandErrorListener(this));
            AllPointRewardsApplication.getInstance().addToRequestQueue(brandRequest, "sub_product_fragment_screen_requests");
        }
    }

    /**
     * Takes the response straight from the event, unlike the CachedValueHolder handler, which
     * reads the static value field.
     */
    public final void onEvent(final ProductBrandResponse data) {
        handleResponse(data);
        showContent();
    }

    public final void onEvent(CachedValueHolder data) {
        handleResponse((ProductBrandResponse) CachedValueHolder.value);
        showContent();
    }

    /**
     * showError runs after showContent, so the content ends hidden and the try-again button shows.
     */
    public final void onEvent(Throwable e) {
        if (e != null) {
            showContent();
            showError();
        }
    }

    /**
     * An error message equal to NULL in any case shows the error state. With no error code and no
     * message, the list is bound, or an empty or null list shows the error state. Otherwise the
     * server message is displayed: code ERR-001 hides the try-again button, and any other code,
     * such as ERR-002, shows it. A null response also shows the error state.
     */
    protected final void handleResponse(ProductBrandResponse data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getErrorMessage()) && data.getErrorMessage().equalsIgnoreCase("NULL")) {
                showError();
            } else if (StringUtils.isEmpty(data.getErrorCode()) && StringUtils.isEmpty(data.getErrorMessage())) {

                // Set before the empty check, so an empty result still stops onResume from
                // refetching.
                dataObtained = true;
                brandList = data.getProductBrandList();

                if (null == brandList || brandList.isEmpty()) {
                    showError();
                    return;
                }
                // A new layout manager is attached on every successful response, before the
                // adapter is bound or refreshed.
                RecyclerView listview = (RecyclerView) screenView.findViewById(R.id.listview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                listview.setLayoutManager(layoutManager);
                contentLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);

                // The adapter is built once, with this fragment as its listener so taps reach
                // onIndexSelected. Later responses replace its brands field and notify it.
                if (adapter == null) {
                    adapter = new ProductBrandAdapter(context, brandList);
                    adapter.listener = this;
                    listview.setAdapter(adapter);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    adapter.brands = brandList;
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Concatenation shows a null message as the word null instead of throwing.
                noDataText.setText("" + data.getErrorMessage());
                if (StringUtils.equals("ERR-001", data.getErrorCode())) {
                    tryAgainButton.setVisibility(View.GONE);
                } else {
                    tryAgainButton.setVisibility(View.VISIBLE);
                }
                noDataText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            showError();
        }
    }

    /**
     * Error state: no-data text and try-again button shown, content and progress hidden.
     */
    private static void showError() {
        noDataText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // With no container nothing is inflated, no flags are consumed and no request is sent.
        if (null == container) {
            return null;
        }

        screenView = (ViewGroup) inflater.inflate(R.layout.productscategory_recycler_screen, null);
        context = getActivity();
        hostActivity = getActivity();
        handler = new Handler(new ProductBrandMessageCallback(this));

        dataObtained = false;
        // Reset from the activity on each view creation before the reset flags are applied.
        placeId = ProductFragmentActivity.placeId;
        // Clearing the shared category id here means the request below is sent without one.
        if (resetScreenMode) {
            resetScreenMode = false;
            ProductSubFragmentActivity.categoryId = null;
        }

        // For example, with resetPlace true and screen mode 2, placeId becomes null and the
        // request omits the place; with screen mode 1 the place is kept and the flag stays set.
        if(resetPlace && ProductSubFragmentActivity.screenMode != 1){
            resetPlace = false;
            placeId = null;
        }

        isActive = true;
        handler = backgroundHandler;

        contentLayout = (LinearLayout) screenView.findViewById(R.id.layoutScreenListView);
        noDataText = (TextView) screenView.findViewById(R.id.tvNoDataText);
        tryAgainButton = (Button) screenView.findViewById(R.id.try_again_button);
        progressLayout = (RelativeLayout) screenView.findViewById(R.id.productsCategoryProgressLayout);
        // Sent after the static views above are assigned, since showProgress and the listeners use
        // them.
        loadProductBrands();
        restoreState(savedInstanceState);
        EventBus.getDefault().register(this);
        actionBarHeight = AllPointsUtils.getActionBarHeight(hostActivity);
        return screenView;
    }

    @Override
    protected final void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dataObtained = savedInstanceState.getBoolean("ProductBrandDataObtained", false);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ProductBrandDataObtained", dataObtained);
    }

    @Override
    public final void onResume() {
        super.onResume();
        handler = backgroundHandler;
        context = getActivity();
        hostActivity = getActivity();
        // isActive is cleared in onPause, so only a resume after a pause that still has no data
        // reloads.
        if (!isActive && !dataObtained) {
            loadProductBrands();
        }
    }

    @Override
    public final void onDialogButtonClicked(int id) {

        requestHelper.dismiss();

        if (id == 0) {
            // A location is requested only when pendingAction is 13; any other button id retries
            // the brand request if online.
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

    /**
     * Hides progress and shows content; error paths that call this first then call showError,
     * which hides the content again.
     */
    protected static void showContent() {
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResult(boolean success) {
        // On success, location state is updated before the brands are reloaded. Otherwise
        // message 2 goes to the handler.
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
        isActive = false;
    }

    @Override
    public final void onDestroyView() {
        // Unregisters when the view goes; onCreateView registers again when a new view is built.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        requestHelper = null;
        adapter = null;
        brandList = null;
        locationHelper = null;
    }

    /**
     * Lets other classes show the progress panel through the static views without holding an
     * instance.
     */
    public static void resetToProgress() {
        showProgress();
    }

    @Override
    public final void onIndexSelected(int index) {
        // The index is used directly because no header rows are added to this RecyclerView.
        // placeId is this fragment's value, which may have been cleared, not
        // ProductFragmentActivity's.
        ProductBrandList brandInfo = brandList.get(index);
        Intent intent = new Intent(hostActivity, ProductScreen.class);
        intent.putExtra("brandId", brandInfo.getBrandId());
        intent.putExtra("isBrand", true);
        intent.putExtra("name", brandInfo.getBrandName());
        intent.putExtra("screenMode", ProductFragmentActivity.screenMode);
        intent.putExtra("placeId", placeId);
        hostActivity.startActivity(intent);
    }
}
