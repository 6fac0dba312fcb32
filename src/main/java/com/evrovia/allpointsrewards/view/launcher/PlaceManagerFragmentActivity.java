/*
 * Shows the place-manager dashboard as a row of tappable 80 dp tiles built from the count list of
 * a SplashScreenResponse. Each time onResume runs while isActive is set, it shows the progress bar
 * and POSTs to the dashboard endpoint through the application's Volley queue with the tag
 * "pm_dashboard_screen". When onDashboardResponse receives the parsed result, it clears both tile
 * containers, refills one of them through addMainTiles or addAlternateTiles and then addTile, and
 * hides the progress bar. onStop cancels requests carrying that tag, and Back goes to
 * MyDashboardScreen rather than the previous screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.PmRequestFactory;
import com.evrovia.allpointsrewards.core.utility.widget.CustomScrollView;
import com.evrovia.allpointsrewards.model.CountInfoList;
import com.evrovia.allpointsrewards.model.SplashScreenResponse;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class PlaceManagerFragmentActivity extends NavDrawerBaseActivity {

    protected LinearLayout mainLayout;
    protected LinearLayout alternateLayout;
    protected ImageLoader imageLoader;
    private ProgressBar progressBar;
    private CustomScrollView scrollView;
    private HandlerHelper handlerHelper;

    /**
     * With no connected network nothing is queued, so the progress bar that the callers just
     * showed stays visible until a later reload succeeds.
     */
    private void loadDashboard() {

        if (AllPointsUtils.hasConnectedNetwork(activityContext)) {

            // The body is the JSON form of PmRequestFactory's request, and the reply is parsed
            // into SplashScreenResponse; both listeners are given this activity.
            GsonRequest<SplashScreenResponse> request = new GsonRequest<>(
                    Request.Method.POST,
                    ComponentsEndpoints.pmDashBoardUrl,
                    AllPointsUtils.toJson(PmRequestFactory.createPmRequest()), SplashScreenResponse.class,
                    new PlaceManagerResponseListener(PlaceManagerFragmentActivity.this),
                    new PlaceManagerErrorListener(PlaceManagerFragmentActivity.this));

            // The tag must match the one in onStop so pending dashboard calls are dropped when the
            // screen stops.
            AllPointRewardsApplication.getInstance().addToRequestQueue(request, "pm_dashboard_screen");
        }
    }

    public final void onDashboardResponse(SplashScreenResponse response) {

        if (response != null) {
            // Tiles are rebuilt only when both error fields pass StringUtils.isEmpty; otherwise the previous
            // tiles stay. showContent still runs, even for a null response.
            if (StringUtils.isEmpty(response.getErrorCode())
                    && StringUtils.isEmpty(response.getErrorMessage())) {
                ArrayList<CountInfoList> tabsArray = new ArrayList<>();
                for (CountInfoList tab : response.getCountInfoList()) {
                    tabsArray.add(tab);
                }
                // Both containers are emptied before either is filled, so repeated resumes replace
                // the tiles instead of appending duplicates, and only the container chosen below
                // holds tiles afterwards.
                mainLayout.removeAllViews();
                alternateLayout.removeAllViews();
                // Four or more tiles go into the horizontally scrolling row, and zero to three go
                // into the fixed alternate row. For example, 3 tiles use addAlternateTiles and 4
                // use addMainTiles.
                if (tabsArray.size() > 3) {
                    addMainTiles(tabsArray);
                } else {
                    addAlternateTiles(tabsArray);
                }
            }
        }
        showContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        // The application's shared ImageLoader is kept here so addTile can hand it to each tile's
        // NetworkImageView.
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
        isActive = true;

        super.setContentView(R.layout.place_manager_dashboard_layout);

        handlerHelper = new HandlerHelper(PlaceManagerFragmentActivity.this);
        handlerHelper.initHandler();
        // The base class holds the helper as connectivityListener.
        connectivityListener = handlerHelper;

        progressBar = (ProgressBar) findViewById(R.id.placemanagerprogressBar);
        alternateLayout = (LinearLayout) findViewById(R.id.placemanageralternateLayout);
        mainLayout = (LinearLayout) findViewById(R.id.placemanagerLinearayout);
        scrollView = (CustomScrollView) findViewById(R.id.placemanagerScrollView);

        setToolbarTitle("Place Manager");

        refreshSidebar();
        AllPointsUtils.executeBackgroundTask("PlaceManager");
    }

    @Override
    protected final void reloadSidebar() {
        refreshSidebar();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after every response, including null or error ones, so the spinner never stays up once
     * a reply has been handled, even when the old tiles are kept.
     */
    protected final void showContent() {
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.placemanagerscrolllayout).setVisibility(View.VISIBLE);
        findViewById(R.id.placemanagerNotificationlayout).setVisibility(View.VISIBLE);
    }

    /**
     * The local mainLayout shadows the field and refers to the alternate container, and the scroll
     * view is hidden so only this row shows. Every tile except the first gets an 8 dp left margin,
     * so three tiles get left margins of 0, 8 and 8 dp.
     */
    private void addAlternateTiles(ArrayList<CountInfoList> tabsArray) {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.placemanageralternateLayout);
        mainLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        // The index starts at -1 and is incremented before the test, so the first tile is checked
        // as index 0.
        int i = -1;
        float width = AllPointsUtils.dpToPx(80.0F, PlaceManagerFragmentActivity.this);
        float height = AllPointsUtils.dpToPx(80.0F, PlaceManagerFragmentActivity.this);

        if (!tabsArray.isEmpty()) {
            for (CountInfoList tab : tabsArray) {
                // dpToPx turns the 80 dp size into pixels, and the float is truncated to int for
                // the LayoutParams.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) height);
                i++;
                if (i != 0) {
                    params.setMargins((int) AllPointsUtils.dpToPx(8.0F, activityContext), 0, 0, 0);
                }
                addTile(tab, params, mainLayout);
            }
        }
    }

    /**
     * The tile is inflated without a parent, so its size comes only from the params passed in.
     * Title and icon are set only when non-blank, and otherwise the layout's defaults stay. The
     * click listener receives the tab itself.
     */
    private void addTile(CountInfoList tab, LinearLayout.LayoutParams params, LinearLayout mainLayout) {
        LayoutInflater inflater = getLayoutInflater();
        View item = inflater.inflate(R.layout.pm_dashboard_layout, null);
        NetworkImageView iconImageview = (NetworkImageView) item.findViewById(R.id.scroll_imageview);
        TextView titleTextview = (TextView) item.findViewById(R.id.scrolltext_textview);
        if (StringUtils.isNotBlank(tab.getTitle())) {
            titleTextview.setText(tab.getTitle());
        }
        if (StringUtils.isNotBlank(tab.getImageIconUrl())) {
            iconImageview.setImageUrl(tab.getImageIconUrl(), imageLoader);
        }
        item.setLayoutParams(params);
        item.setOnClickListener(new CountInfoClickListener(PlaceManagerFragmentActivity.this, tab));
        mainLayout.addView(item);
    }

    /**
     * The alternate row is hidden and the scroll view shown, then the local variable is re-pointed
     * at the scrolling row that receives the tiles. Every tile gets an 8 dp left margin and the
     * last also gets an 8 dp right margin. With five tiles, the first four have left 8 dp and the
     * fifth has left and right 8 dp.
     */
    private void addMainTiles(ArrayList<CountInfoList> tabsArray) {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.placemanageralternateLayout);
        mainLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        mainLayout = (LinearLayout) findViewById(R.id.placemanagerLinearayout);
        int i = -1;
        float width = AllPointsUtils.dpToPx(80.0F, PlaceManagerFragmentActivity.this);
        float height = AllPointsUtils.dpToPx(80.0F, PlaceManagerFragmentActivity.this);

        if (!tabsArray.isEmpty()) {
            for (CountInfoList tab : tabsArray) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) height);
                i++;
                if (i == (tabsArray.size() - 1)) {
                    float pixels = AllPointsUtils.dpToPx(8.0F, activityContext);
                    params.setMargins((int) pixels, 0, (int) pixels, 0);
                } else {
                    params.setMargins((int) AllPointsUtils.dpToPx(8.0F, activityContext), 0, 0, 0);
                }
                addTile(tab, params, mainLayout);
            }
        }
    }

    @Override
    public void onResume() {
        activityContext = this;
        // The progress bar is shown before the request, and showContent hides it once
        // onDashboardResponse handles a reply. This work runs before super.onResume.
        if (isActive) {
            showProgress();
            loadDashboard();
        }
        super.onResume();
    }

    @Override
    public final void onResult(boolean hasPermission) {
        super.onResult(hasPermission);
        // A granted permission reloads the dashboard only when the network is also connected.
        if (hasPermission && AllPointsUtils.hasConnectedNetwork(activityContext)) {
            showProgress();
            loadDashboard();
        }
    }

    @Override
    public void onBackPressed() {
        // When the drawer was not open, Back starts MyDashboardScreen with CLEAR_TOP instead of
        // calling super, so the default back behaviour is replaced.
        if (!closeDrawerIfOpen()) {
            Intent intent = new Intent(PlaceManagerFragmentActivity.this, MyDashboardScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling by tag stops Volley from delivering a dashboard reply to this activity after
        // it has stopped.
        AllPointRewardsApplication.getInstance().cancelAll("pm_dashboard_screen");
    }

}
