/*
 * Shows the sub-categories of the category and place held in ProductSubFragmentActivity's static
 * categoryId and placeId, fetched with a Volley POST. onCreateView inflates the screen into static
 * view fields, registers on EventBus and calls loadData, which sends the request. The answer comes
 * back through SubCategoryListener or SubCategoryErrorListener, or as an EventBus event, and
 * handleResponse then fills the list or shows the no-data text and retry button. The static
 * dataObtained flag is saved with the instance state and lets onResume skip a reload once an
 * answer has come. Tapping a row opens either a further sub-category screen or the product screen
 * for that category.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.core.utility.location.LocationFinder;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.SubCategoryResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.ProductScreen;
import com.evrovia.allpointsrewards.view.launcher.ProductSubFragmentActivity;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import de.greenrobot.event.EventBus;

public final class ProductSubCategoryFragment extends LocationFragment
        implements AdapterView.OnItemClickListener, DialogListener, LocationCallback {

    /**
     * These views are static, so every instance and every static helper shares the ones inflated
     * by the most recent onCreateView. showLoading, showError and showContent need them set before
     * they run.
     */
    static ViewGroup screenView;
    static LinearLayout listLayout;
    static RelativeLayout progressLayout;
    static TextView noDataText;
    protected static Button tryAgainButton;
    /**
     * Set when any answer is handled and saved under ProductSubCategoryDataObtained. onResume
     * reads it to decide whether to load again.
     */
    protected static boolean dataObtained;

    /**
     * Static so the static loadData can check the network. It is refreshed to the host activity in
     * onCreateView and onResume.
     */
    private static Context context;
    /**
     * Holds the categories from the latest successful response. onItemClick indexes into it, so it
     * must match the adapter's rows.
     */
    private ArrayList<Categories> categories;
    private GenericListAdapter adapter;
    private AlertDialogHelper helper;
    private LocationFinder locationHelper;
    /**
     * onDialogButtonClicked tests only the values 1 and 13.
     */
    private int mode;

    public static ProductSubCategoryFragment newInstance() {
        return new ProductSubCategoryFragment();
    }

    /**
     * Builds a fresh instance and sends the request through it, so the listeners are bound to that
     * new instance. The views it changes are still the live screen's because they are static. Any
     * exception is printed and swallowed, which leaves the loading view showing.
     */
    private static void loadData() {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            try {
                new ProductSubCategoryFragment().requestSubCategories();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the progress layout in front of the list until showContent or showError changes the
     * views.
     */
    private static void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when offline. The JSON body is built from ProductSubFragmentActivity's static
     * categoryId and placeId, which must be set before this runs. Success goes to
     * SubCategoryListener and failure to SubCategoryErrorListener, both bound to this instance.
     */
    private void requestSubCategories() {
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            showLoading();
            final GsonRequest<SubCategoryResponse> request = new GsonRequest<>(Request.Method.POST,
                    ProductsEndpoints.productSubCategoriesUrl,
                    AllPointsUtils.toJson(ProductRequests.createSubCategoryRequest(context,
                            ProductSubFragmentActivity.categoryId,
                            ProductSubFragmentActivity.placeId)),
                    SubCategoryResponse.class,
                    new SubCategoryListener(this), new SubCategoryErrorListener(this));
            // The same tag is used by the other sub-category fragment's request.
            AllPointRewardsApplication.getInstance().addToRequestQueue(request, "sub_product_fragment_screen_requests");
        }
    }

    /**
     * Leaves the progress layout untouched, so callers follow it with showContent when loading
     * must end.
     */
    private static void showError() {
        ProductSubCategoryFragment.listLayout.setVisibility(View.GONE);
        ProductSubCategoryFragment.noDataText.setVisibility(View.VISIBLE);
        ProductSubCategoryFragment.tryAgainButton.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus entry for a posted SubCategoryResponse. It takes the same steps as
     * SubCategoryListener.onResponse.
     */
    public final void onEvent(final SubCategoryResponse response) {
        ProductSubCategoryFragment.dataObtained = true;
        this.handleResponse(response);
        ProductSubCategoryFragment.showContent();
    }

    /**
     * A null throwable is ignored. showContent runs after showError, so listLayout becomes visible
     * again while the no-data text and retry button stay shown.
     */
    public final void onEvent(Throwable throwable) {
        if (throwable != null) {
            ProductSubCategoryFragment.showError();
            ProductSubCategoryFragment.showContent();

        }
    }

    /**
     * Has five outcomes. If the error message equals NULL in any case, the error views show and
     * the method returns before showContent. With no code and no message, a non-empty list fills
     * the list. With no code and no message, an empty or null list shows the error views. Any
     * error code or message goes into the no-data text. A null response shows the error views.
     * Example: an empty code with the message null takes the first branch.
     */
    protected final void handleResponse(final SubCategoryResponse response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response.getErrorMessage())
                    && response.getErrorMessage().equalsIgnoreCase("NULL")) {
                ProductSubCategoryFragment.showError();
                return;
            } else if (StringUtils.isEmpty(response.getErrorCode())
                    && StringUtils.isEmpty(response.getErrorMessage())) {
                this.categories = response.getCategories();
                if (this.categories != null && !this.categories.isEmpty()) {
                    // The click listener is set on every successful answer and points at whichever
                    // instance handled it.
                    ListView list = (ListView) screenView.findViewById(R.id.listview);
                    list.setOnItemClickListener(this);
                    ProductSubCategoryFragment.noDataText.setVisibility(View.GONE);
                    ProductSubCategoryFragment.tryAgainButton.setVisibility(View.GONE);
                    ProductSubCategoryFragment.listLayout.setVisibility(View.VISIBLE);
                    // The first answer builds the adapter and attaches it. Later answers only swap
                    // its items.
                    if (this.adapter == null) {
                        final ProductDialogHelper binderFactory = new ProductDialogHelper(
                                ProductSubCategoryFragment.context);
                        this.adapter = new GenericListAdapter(ProductSubCategoryFragment.context,
                                R.layout.product_topcategory_listitem,
                                binderFactory, this.categories);
                        list.setAdapter(this.adapter);
                        list.setVisibility(View.VISIBLE);
                    } else {
                        this.adapter.setItems(this.categories);
                    }
                } else {
                    ProductSubCategoryFragment.showError();
                }

            } else {
                // Concatenating with an empty string turns a null message into the text null.
                ProductSubCategoryFragment.noDataText.setText("" + response.getErrorMessage());
                // Only the code ERR-001 hides the retry button. Any other code, or a null code
                // with a message, shows it.
                if (StringUtils.equals("ERR-001", response.getErrorCode())) {
                    ProductSubCategoryFragment.tryAgainButton.setVisibility(View.GONE);
                } else {
                    ProductSubCategoryFragment.tryAgainButton.setVisibility(View.VISIBLE);
                }
                ProductSubCategoryFragment.listLayout.setVisibility(View.GONE);
                ProductSubCategoryFragment.noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            ProductSubCategoryFragment.showError();
        }

        // Runs in every branch except the NULL-message one. The listeners call showContent again
        // after this returns.
        showContent();

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // With no container, nothing is inflated, nothing registers on EventBus and no load
        // starts.
        if (container != null) {
            Log.d("InProductCategory", "I");
            // The layout is inflated without a parent, so the container's layout params are not
            // applied.
            ProductSubCategoryFragment.screenView = (ViewGroup) inflater.inflate(
                    R.layout.productscategory_screen, null);
            ProductSubCategoryFragment.context = this.getActivity();
            this.hostActivity = this.getActivity();
            // isActive stays true until onPause, so the onResume right after creation does not
            // load a second time.
            isActive = true;
            ProductSubCategoryFragment.listLayout = (LinearLayout) ProductSubCategoryFragment.screenView
                    .findViewById(R.id.layoutScreenListView);

            ProductSubCategoryFragment.noDataText = (TextView) ProductSubCategoryFragment.screenView
                    .findViewById(R.id.tvNoDataText);

            ProductSubCategoryFragment.tryAgainButton = (Button) ProductSubCategoryFragment.screenView
                    .findViewById(R.id.try_again_button);

            ProductSubCategoryFragment.progressLayout = (RelativeLayout) ProductSubCategoryFragment.screenView
                    .findViewById(R.id.productsCategoryProgressLayout);

            final ListView list = (ListView) ProductSubCategoryFragment.screenView
                    .findViewById(R.id.listview);
            // The header spacer shifts every row down by one, and onItemClick undoes this with
            // position - 1.
            AllPointsUtils.addHeaderSpacer(ProductSubCategoryFragment.context, list);
            AllPointsUtils.addFooterSpacer(ProductSubCategoryFragment.context, list);

            // The saved dataObtained is restored before loading. Unlike the other sub-category
            // fragment, the flag is not cleared here first.
            this.restoreState(savedInstanceState);

            // Registration happens before loading starts, and onDestroy unregisters.
            EventBus.getDefault().register(this);
            ProductSubCategoryFragment.showLoading();
            ProductSubCategoryFragment.loadData();

            return ProductSubCategoryFragment.screenView;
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
            ProductSubCategoryFragment.dataObtained = savedState.getBoolean(
                    "ProductSubCategoryDataObtained", false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ProductSubCategoryDataObtained", ProductSubCategoryFragment.dataObtained);
    }

    /**
     * Reloads only after a pause, and only while no answer has come. Example: the user leaves
     * before the answer arrives, so dataObtained stays false, and returning triggers loadData.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ProductSubCategoryFragment.context = this.getActivity();
        this.hostActivity = this.getActivity();
        if (!isActive && !ProductSubCategoryFragment.dataObtained) {
            ProductSubCategoryFragment.loadData();
        }
    }

    /**
     * Tapping the first category arrives as position 1 and reads index 0. A category with
     * sub-categories calls ProductRequests.fetchSubCategories and opens another
     * ProductSubFragmentActivity marked withoutFeature. Any other category opens ProductScreen by
     * category id. Both intents carry the category id, name, screen mode and place id, all read at
     * click time.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header spacer at position 0
        final Categories category = this.categories.get(position - 1);
        Intent intent;
        // parseBoolean gives true only for the text true in any letter case. A null or any other
        // value opens the product screen.
        final boolean hasSubCategory = Boolean.parseBoolean(category.getSubCategory());

        if (hasSubCategory) {
            ProductRequests.fetchSubCategories(ProductSubCategoryFragment.context,
                    category.getCategoryID(), ProductSubFragmentActivity.placeId);

            intent = new Intent(hostActivity, ProductSubFragmentActivity.class);
            intent.putExtra("withoutFeature", true);
        } else {
            intent = new Intent(hostActivity, ProductScreen.class);
            intent.putExtra("byCategoryId", true);
        }
        intent.putExtra("categoryId", category.getCategoryID());
        intent.putExtra("name", category.getCategoryName());
        intent.putExtra("screenMode", ProductSubFragmentActivity.screenMode);
        intent.putExtra("placeId", ProductSubFragmentActivity.placeId);
        this.hostActivity.startActivity(intent);

    }

    /**
     * The helper is dismissed first. Action 0 acts only when mode is 13: it shows the loading view
     * and requests a location with this fragment as the callback. Any other action repeats the
     * sub-category request when online.
     */
    @Override
    public final void onDialogButtonClicked(final int action) {
        this.helper.dismiss();
        if (action == 0) {
            if (this.mode != 1) {
                if (this.mode == 13) {
                    ProductSubCategoryFragment.showLoading();
                    this.locationHelper = LocationFinder.getInstance();
                    this.locationHelper.requestLocation(this.getActivity(), this, false);
                }
            }
        } else {
            if (AllPointsUtils.hasConnectedNetwork(ProductSubCategoryFragment.context)) {
                this.requestSubCategories();
            }
        }

    }

    /**
     * Hides the progress layout and shows the list layout. It leaves the no-data text and retry
     * button as they are.
     */
    protected static void showContent() {
        ProductSubCategoryFragment.progressLayout.setVisibility(View.GONE);
        ProductSubCategoryFragment.listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When a location is found, the stored location state is updated and the data reloads.
     * Otherwise loading ends with whatever content is already there.
     */
    @Override
    public final void onResult(final boolean result) {
        if (result) {
            AllPointsUtils.updateLocationState(ProductSubCategoryFragment.context);
            AllPointsUtils.refreshUserLocation();
            ProductSubCategoryFragment.loadData();
        } else {
            ProductSubCategoryFragment.showContent();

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

    /**
     * Public entry point for showing the loading view from outside this class.
     */
    public static void showLoadingView() {
        ProductSubCategoryFragment.showLoading();
    }
}
