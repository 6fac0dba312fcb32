/*
 * Shows a list of products in an activity. onCreate reads the ids from the intent and calls
 * loadProducts, which picks one of four endpoints; each request has its own pair of listener
 * classes, and their handlers all lead to showProducts. showProducts either fills the adapter,
 * which is created on the first result and reused after that, or shows an error or no-data state
 * with a retry button. A tap opens ProductDetailScreen and records the position, so onResume can
 * copy the favorite and rating changes that the detail screen left in AppState. The dataObtained
 * flag is saved across recreation and limits reloads on resume.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.api.DealsRequests;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.ProductRequests;
import com.evrovia.allpointsrewards.model.DealsRequest;
import com.evrovia.allpointsrewards.model.ProductDetail;
import com.evrovia.allpointsrewards.model.ProductResponse;
import com.evrovia.allpointsrewards.model.RewardRequest;
import com.evrovia.allpointsrewards.view.deals.ProductListAdapter;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Lists products: of a category ("byCategoryId"), of a brand ("isBrand"), of a reward
 * ("navigatedFromRewardScreen") or of a deal ("dealId"), optionally limited to a place. A tap opens
 * the product's details.
 */
public class ProductScreen extends NavDrawerBaseActivity implements ItemPositionListener {

    // Products shown, in the adapter's order
    protected ArrayList<ProductDetail> products;
    /**
     * Hidden during loading and in the error and no-data states.
     */
    protected RecyclerView productsRecyclerView;
    TextView noDataText;
    Button tryAgainButton;
    ProgressBar progressBar;
    /**
     * Read from the intent (default -1) and passed to the detail and deal screens.
     */
    int screenMode;
    /**
     * 1 once a request failed for want of a connection; the no-data state then says so.
     */
    int errorState;
    // Index of the product opened last, for the favorite and rating changes made there
    int selectedPosition = -1;
    /**
     * Created on the first non-empty result; later results replace its list and notify it.
     */
    private ProductListAdapter adapter;
    private HandlerHelper presenter;
    // Whether a load has come to an end, kept across recreation
    private boolean dataObtained;
    /**
     * Back navigation rebuilds the previous detail screen only when this is true.
     */
    private boolean fromFakeActivity;
    private String categoryId;
    private String brandId;
    private String dealId;
    private String rewardId;
    /**
     * Only the brand and category requests send placeId; the reward and deal requests do not.
     */
    private String placeId;

    @Override
    protected final void reloadSidebar() {
        super.setContentView(R.layout.deals_screen);
        refreshSidebar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllPointsUtils.executeBackgroundTask("ProductsList");
        activityContext = this;
        // Sets the content view, so it runs before any findViewById below.
        reloadSidebar();
        presenter = new HandlerHelper(this);
        presenter.initHandler();
        // Marks the screen as just created, so the first onResume does not load a second time;
        // onPause clears it.
        isActive = true;
        connectivityListener = presenter;
        fromFakeActivity = getIntent().getBooleanExtra("fromFakeActivity", false);
        screenMode = getIntent().getIntExtra("screenMode", -1);
        categoryId = getIntent().getStringExtra("categoryId");
        brandId = getIntent().getStringExtra("brandId");
        dealId = getIntent().getStringExtra("dealId");
        rewardId = getIntent().getStringExtra("rewardId");
        placeId = getIntent().getStringExtra("placeId");

        productsRecyclerView = (RecyclerView) findViewById(R.id.listview);
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productsRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        productsRecyclerView.addOnScrollListener(new ProductScreenRecyclerScrollListener(this));
        // The list is not refreshed by pulling.
        ((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout)).setEnabled(false);
        // The deals_screen layout's second list, listview1, stays hidden; only listview is used
        // here.
        findViewById(R.id.listview1).setVisibility(View.GONE);
        noDataText = (TextView) findViewById(R.id.tvNoDataText);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        progressBar = (ProgressBar) findViewById(R.id.dealsProgress);
        setToolbarTitle("Products");
        if (getIntent().getStringExtra("name") != null) {
            setSubtitle(getIntent().getStringExtra("name"));
        }
        if (savedInstanceState != null) {
            // The restored flag only affects onResume; onCreate below loads on every creation.
            dataObtained = savedInstanceState.getBoolean("ProductsDataObtained", false);
        }
        loadProducts();
    }

    /**
     * Sends the request of the kind the intent asks for. Brand and category lists come from the
     * product endpoints, reward and deal lists from the endpoints keyed by those ids. Nothing is
     * sent offline.
     */
    private void loadProducts() {
        // Offline the method returns without changing any view, so no progress and no message
        // appear.
        if (!AllPointsUtils.hasConnectedNetwork(activityContext)) {
            return;
        }
        showProgress();
        // Reset so that showNoData shows the generic text unless it is set to 1 again.
        errorState = 0;
        GsonRequest<ProductResponse> request;
        // The flags are checked in order: brand, then category, then reward. Anything else is
        // treated as a deal, so with no flags the dealId extra is sent even when it is null.
        if (getIntent().getBooleanExtra("isBrand", false)) {
            request = new GsonRequest<>(Request.Method.POST, ProductsEndpoints.productsByBrandIdUrl,
                    AllPointsUtils.toJson(ProductRequests.createBrandRequest(activityContext, brandId, placeId)),
                    ProductResponse.class, new ProductScreenLoadListener(this), new ProductScreenFailureListener(this));
        } else if (getIntent().getBooleanExtra("byCategoryId", false)) {
            request = new GsonRequest<>(Request.Method.POST, ProductsEndpoints.productsByCategoryUrl,
                    AllPointsUtils.toJson(ProductRequests.createCategoryRequest(activityContext, categoryId, placeId)),
                    ProductResponse.class, new ProductScreenResponseListener(this), new ProductScreenErrorListener(this));
        } else if (getIntent().getBooleanExtra("navigatedFromRewardScreen", false)) {
            RewardRequest rewardRequest = RewardService.newBaseRequest();
            rewardRequest.setRewardId(rewardId);
            request = new GsonRequest<>(Request.Method.POST, ProductsEndpoints.productsByRewardIdUrl,
                    AllPointsUtils.toJson(rewardRequest),
                    ProductResponse.class, new ProductScreenDisplayListener(this), new ProductScreenStatusErrorListener(this));
        } else {
            DealsRequest dealsRequest = DealsRequests.buildRequest();
            dealsRequest.setDealId(dealId);
            request = new GsonRequest<>(Request.Method.POST, ProductsEndpoints.productsByDealIdUrl,
                    AllPointsUtils.toJson(dealsRequest),
                    ProductResponse.class, new ProductScreenDataListener(this), new ProductScreenNetworkErrorListener(this));
        }
        // The tag lets onStop cancel any list load that is still pending.
        AllPointRewardsApplication.getInstance().addToRequestQueue(request, "product_screen_requests");
    }

    /**
     * Products of a category.
     */
    final void handleProductResponse(ProductResponse response) {
        // The four handlers differ only in name, and each one goes to showProducts.
        showProducts(response);
    }

    /**
     * Products of a brand.
     */
    final void handleProductLoadResponse(ProductResponse response) {
        showProducts(response);
    }

    /**
     * Products of a deal.
     */
    final void handleProductDataResponse(ProductResponse response) {
        showProducts(response);
    }

    /**
     * Products of a reward.
     */
    final void handleProductDisplayResponse(ProductResponse response) {
        showProducts(response);
    }

    /**
     * A server error shows its message, with the retry button unless the code is "ERR-001". An
     * empty list or a null response shows the no-data state.
     */
    private void showProducts(ProductResponse response) {
        // The progress is hidden first on every path, including errors and the no-data state.
        hideProgress();
        if (response != null) {
            if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
                products = response.getProductList();
                if (products == null || products.isEmpty()) {
                    showNoData();
                } else {
                    noDataText.setVisibility(View.GONE);
                    tryAgainButton.setVisibility(View.GONE);
                    productsRecyclerView.setVisibility(View.VISIBLE);
                    if (adapter == null) {
                        adapter = new ProductListAdapter(products, activityContext);
                        // Taps on the list reach onIndexSelected with the adapter position.
                        adapter.clickListener = this;
                        productsRecyclerView.setAdapter(adapter);
                    } else {
                        // The adapter gets the new list object itself, so it stays the same list
                        // as products, which onIndexSelected indexes.
                        adapter.products = products;
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                productsRecyclerView.setVisibility(View.GONE);
                noDataText.setText("" + response.getErrorMessage());
                noDataText.setVisibility(View.VISIBLE);
                // For "ERR-001" the message is shown without the retry button.
                tryAgainButton.setVisibility(StringUtils.equals("ERR-001", response.getErrorCode()) ? View.GONE : View.VISIBLE);
            }
        } else {
            showNoData();
        }
    }

    /**
     * Marks the load as over, so onResume does not ask again.
     */
    static void finishLoading(ProductScreen screen) {
        // Static and package-visible, so other classes of this package that hold the screen can
        // set its private flag.
        screen.dataObtained = true;
    }

    /**
     * Hides the progress bar.
     */
    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * No-data state with the retry button. After a failed request (errorState 1) it tells of the
     * connection problem instead.
     */
    final void showNoData() {
        productsRecyclerView.setVisibility(View.GONE);
        // The text is chosen when this method runs, so errorState must already be set.
        noDataText.setText(getString(errorState == 1 ? R.string.problemConnectingNetworkText : R.string.dataNotAvailableText));
        noDataText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        productsRecyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
    }

    /**
     * Try again button of the layout.
     */
    public void onTryAgainBtnClick(View view) {
        loadProducts();
    }

    @Override
    public final void onIndexSelected(int index) {
        // Kept so onResume can copy the favorite and rating changes onto this product.
        selectedPosition = index;
        // The index is taken as a position in products, the same list the adapter shows.
        ProductDetail product = products.get(index);
        Intent intent = new Intent(activityContext, ProductDetailScreen.class);
        intent.putExtra("productName", product.getProductName());
        intent.putExtra("productId", product.getProductId());
        // Each product carries its own placeId, which the detail screen sends with its request.
        intent.putExtra("placeId", product.getPlaceId());
        intent.putExtra("screenMode", screenMode);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        activityContext = this;
        connectivityListener = presenter;
        // isActive is cleared by onPause, so only a return to a list whose load never ended asks
        // again.
        if (!isActive && !dataObtained) {
            loadProducts();
        }
        // Copies a favorite or rating change made on the detail screen onto the product opened
        // last. The flags are cleared once applied.
        if ((AppState.favoriteChanged || AppState.ratingChanged) && selectedPosition != -1
                && products != null && products.size() > selectedPosition) {
            ProductDetail product = products.get(selectedPosition);
            if (AppState.favoriteChanged) {
                AppState.favoriteChanged = false;
                product.setFavorite(AppState.lastFavoriteState);
            }
            if (AppState.ratingChanged) {
                AppState.ratingChanged = false;
                product.setUserRating(AppState.lastUserRating);
            }
            // The adapter is refreshed so the changed favorite and rating show in the list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending list loads when the screen stops; onResume can then load again, because
        // dataObtained is still false.
        AllPointRewardsApplication.getInstance().cancelAll("product_screen_requests");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag so a recreated list does not ask again on resume.
        outState.putBoolean("ProductsDataObtained", dataObtained);
    }

    /**
     * A screen reached through FakeLauncherActivity rebuilds the detail screen it came from:
     * detailMode 2 the deal, 3 the reward. Any other mode stays.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawerIfOpen()) {
            if (fromFakeActivity) {
                int detailMode = getIntent().getIntExtra("detailMode", -1);
                // The rebuilt deal screen gets the deal id and the screenMode this list was opened
                // with, and isStackCleared set to true.
                if (detailMode == 2) {
                    Intent intent = new Intent(this, DealDetailScreen.class);
                    intent.putExtra("dealId", dealId);
                    intent.putExtra("screenMode", screenMode);
                    intent.putExtra("isStackCleared", true);
                    startActivity(intent);
                } else if (detailMode == 3) {
                    // Reward details are requested before the reward screen starts. All ids come
                    // from this screen's extras.
                    new RewardService().fetchRewardDetails(rewardId, getIntent().getStringExtra("AppRetailerId"),
                            getIntent().getStringExtra("InfoID"), getIntent().getStringExtra("LoyaltyConsumerId"),
                            getIntent().getStringExtra("RewardEarnedId"), getString(R.string.app_retailer_value));
                    // The reward details screen gets the same reward, retailer and consumer ids
                    // that this list received.
                    Intent intent = new Intent(this, MyRewardsDetailsScreen.class);
                    intent.putExtra("AppRetailerId", getIntent().getStringExtra("AppRetailerId"));
                    intent.putExtra("InfoID", getIntent().getStringExtra("InfoID"));
                    intent.putExtra("LoyaltyConsumerId", getIntent().getStringExtra("LoyaltyConsumerId"));
                    intent.putExtra("rewardId", rewardId);
                    intent.putExtra("isFromPlaceDetail", getIntent().getBooleanExtra("isFromPlaceDetail", false));
                    intent.putExtra("RewardEarnedId", getIntent().getStringExtra("RewardEarnedId"));
                    intent.putExtra("screenMode", screenMode);
                    intent.putExtra("isStackCleared", true);
                    startActivity(intent);
                }
            } else {
                // Without FakeLauncherActivity, back works as usual.
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base class registered this screen on the bus.
        EventBus.getDefault().unregister(this);
        // Drops the list, the adapter and the dialog helper once the base class and the bus no
        // longer use the screen.
        products = null;
        adapter = null;
        dialogHelper = null;
    }
}
