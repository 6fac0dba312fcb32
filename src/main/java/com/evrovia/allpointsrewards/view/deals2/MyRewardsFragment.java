/*
 * Shows the user's active rewards as an expandable list grouped by retailer, or a no-data text and
 * try-again button when none can be shown. onCreateView only inflates the layout and registers
 * with EventBus; the first onResume after it looks up the views, wires the list listeners and
 * posts the reward summary request through Volley. The onEvent methods receive
 * RewardSummaryResponse and Throwable events from the bus and switch between the list and the
 * error state. Tapping a reward child starts a reward list fetch and opens MyRewardsScreen, and
 * only one group stays expanded at a time.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.evrovia.allpointsrewards.api.RewardErrorListener;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.api.RewardSummarySuccessListener;
import com.evrovia.allpointsrewards.core.adapters.RewardExpandableAdapter;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.RewardsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.RewardSummary;
import com.evrovia.allpointsrewards.model.RewardSummaryResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsScreen;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

/**
 * This class represents user's active rewards.
 */
public final class MyRewardsFragment extends LocationFragment implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {

    /**
     * These static views are assigned on the first onResume after onCreateView; showErrorState and
     * both onEvent methods need them set.
     */
    static LinearLayout listLayout;
    static TextView noDataText;
    /**
     * Holds the groups in list order; onChildClick indexes it by groupPosition.
     */
    protected ArrayList<RewardSummary> rewardSummaries;
    static Button tryAgainButton;
    protected RewardSummaryResponse rewardResponse;
    private ExpandableListView rewardsListView;
    private RewardExpandableAdapter adapter;
    private AlertDialogHelper loader;
    /**
     * Starts at 0, so the first expansion of another group collapses group 0, which has no effect
     * when it is already closed.
     */
    private int lastExpandedGroup;

    public static MyRewardsFragment newInstance() {
        return new MyRewardsFragment();
    }

    /**
     * Loads the users active rewards.
     */
    private static void requestActiveRewards() {
        // Posts a base request as JSON to the reward summary endpoint; both listeners hold the new
        // RewardService, not this fragment.
        RewardService rewardService = new RewardService();
        String rewardSummaryUrl = RewardsEndpoints.rewardSummaryUrl;
        String rewardSummaryRequestBody = AllPointsUtils.toJson(RewardService.newBaseRequest());
        Class<RewardSummaryResponse> clazz = RewardSummaryResponse.class;

        RewardSummarySuccessListener successListener = new RewardSummarySuccessListener(rewardService);
        RewardErrorListener errorListener = new RewardErrorListener(rewardService);

        GsonRequest<RewardSummaryResponse> rewardSummaryRequest = new GsonRequest<>(Request.Method.POST,
                rewardSummaryUrl, rewardSummaryRequestBody, clazz, successListener, errorListener);
        // The tag lets onStop cancel a pending request with cancelAll.
        AllPointRewardsApplication.getInstance()
                .addToRequestQueue(rewardSummaryRequest, "rewards_active_reward_request");
    }

    /**
     * Shows the retry button and the no-data text and hides the list; the text keeps whatever it
     * last held.
     */
    private static void showErrorState() {
        tryAgainButton.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup createdView = null;

        if (container != null) {
            // Makes the next onResume do the one-time setup, since views are looked up there
            // rather than here.
            viewCreated = true;
            rootView = (ViewGroup) inflater.inflate(R.layout.myrewards_reward_screen, null);
            appContext = getActivity();
            hostActivity = getActivity();

            // Registered here and unregistered in onDestroy, so events also arrive while the
            // fragment is paused.
            EventBus.getDefault().register(this);

            restoreState(savedInstanceState);
            createdView = rootView;
        }

        return createdView;
    }

    @Override
    public final boolean onChildClick(final ExpandableListView parent, final View view,
                                final int groupPosition, final int childPosition, final long id) {

        // groupPosition indexes rewardSummaries, so that list must line up with the groups the
        // list view shows.
        RewardSummary summary = rewardSummaries.get(groupPosition);
        // A child whose info id fails the StringUtils.equalsIgnoreCase check against "0" opens no screen.
        if (!StringUtils.equalsIgnoreCase(summary.getRewardInfo().get(childPosition).getInfoId(), "0")) {

            final String appRetailerId = summary.getRetailerId();
            final String appRetailerUrl = summary.getTagImageURL();
            final String infoId = summary.getRewardInfo().get(childPosition).getInfoId();

            final String headerValue = summary.getRewardInfo().get(childPosition).getText();
            final String retailerName = summary.getRetailerName();

            // MyRewardsScreen sends no request of its own in this mode: the list comes from here.
            new RewardService().fetchRewardList(appRetailerId, infoId);
            Intent intent = new Intent(getActivity(), MyRewardsScreen.class);
            intent.putExtra("AppRetailerId", appRetailerId);
            intent.putExtra("InfoID", infoId);
            intent.putExtra("AppRetailerURL", appRetailerUrl);
            intent.putExtra("headerValue", headerValue);
            intent.putExtra("retailerName", retailerName);
            intent.putExtra("screenMode", 2);

            startActivity(intent);
        }


        // Returning false leaves the click unconsumed, so the list view's default handling still
        // runs.
        return false;
    }


    @Override
    public final void onGroupExpand(final int groupPosition) {
        // Keeps one group open: expanding group 2 while 0 is recorded collapses 0 and records 2;
        // expanding the recorded group again collapses nothing.
        if (groupPosition != lastExpandedGroup) {
            rewardsListView.collapseGroup(lastExpandedGroup);
        }

        lastExpandedGroup = groupPosition;
    }


    /**
     * Displays users active rewards once the response is received.
     *
     */
    public final void onEvent(RewardSummaryResponse rewardSummaryResponse) {

        if (rewardSummaryResponse != null) {
            if (rewardSummaryResponse != null) {
                rewardResponse = rewardSummaryResponse;
                rewardSummaries = rewardResponse.getRewardSummary();

                // The list is shown only when StringUtils.isEmpty accepts both the error code and the error
                // message.
                if (StringUtils.isEmpty(rewardResponse.getErrorCode()) && StringUtils.isEmpty(rewardResponse.getErrorMessage())) {
                    try {
                        // With no error but a null or empty list, the response's error message is
                        // shown; the "" prefix turns a null message into the text "null".
                        if (rewardSummaries != null && !rewardSummaries.isEmpty()) {
                            noDataText.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                            // Both branches build a new adapter; only the first also sets
                            // visibility and divider options, which then stay in effect for later
                            // adapters.
                            if (adapter == null) {
                                adapter = new RewardExpandableAdapter(getActivity(), rewardSummaries);
                                rewardsListView.setAdapter(adapter);
                                rewardsListView.setVisibility(View.VISIBLE);
                                rewardsListView.setHeaderDividersEnabled(false);
                                rewardsListView.setFooterDividersEnabled(false);
                            } else {
                                adapter = new RewardExpandableAdapter(getActivity(), rewardSummaries);
                                rewardsListView.setAdapter(adapter);
                            }

                        } else {
                            noDataText.setText("" + rewardResponse.getErrorMessage());
                            noDataText.setVisibility(View.VISIBLE);
                            // For error code "ERR-001" the retry button stays hidden; every other
                            // code shows it, the same rule as in the error branch below.
                            if (StringUtils.equals("ERR-001", rewardResponse.getErrorCode())) {
                                tryAgainButton.setVisibility(View.GONE);
                            } else {
                                tryAgainButton.setVisibility(View.VISIBLE);
                            }
                            listLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        // A failure while updating views is printed, leaving the screen as it was.
                        ex.printStackTrace();
                    }

                } else {
                    noDataText.setText("" + rewardResponse.getErrorMessage());
                    if ((StringUtils.equals("ERR-001", rewardResponse.getErrorCode()))) {
                        tryAgainButton.setVisibility(View.GONE);
                    } else {
                        tryAgainButton.setVisibility(View.VISIBLE);
                    }
                    noDataText.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                }

            } else {
                showErrorState();
            }
        }
    }


    /**
     * Shows the error state when obtaining rewards fails.
     *
     */
    public final void onEvent(Throwable event) {
        // Any Throwable or subclass posted on the default bus, from any sender, switches this
        // screen to the error state.
        if (event != null) {
            showErrorState();
        }
    }


    @Override
    public final void onResume() {
        super.onResume();

        appContext = getActivity();
        hostActivity = getActivity();

        backgroundHandler = settingsHandler;

        // The first resume after onCreateView does the view setup and sends the request once;
        // offline, nothing is sent here.
        if (viewCreated) {
            viewCreated = false;
            initHandler();

            isActive = true;
            backgroundHandler = settingsHandler;

            listLayout = (LinearLayout) rootView.findViewById(R.id.layoutScreenListView);
            noDataText = (TextView) rootView.findViewById(R.id.tvNoDataText);
            tryAgainButton = (Button) rootView.findViewById(R.id.try_again_button);

            rewardsListView = (ExpandableListView) rootView.findViewById(R.id.myrewards_listview);
            rewardsListView.setOnChildClickListener(this);
            rewardsListView.setOnGroupExpandListener(this);

            AllPointsUtils.executeBackgroundTask("RewardProgramDetails");

            if (AllPointsUtils.hasConnectedNetwork(appContext)) {
                requestActiveRewards();
            }
        }

        // Obtain latest active rewards if the fragment is not active
        // and no rewards data was obtained yet.
        if (!isActive && !rewardsDataObtained) {
            // The setup branch has just set isActive true, so this path runs only on later resumes
            // after onPause, while the base class's rewardsDataObtained is still false; offline,
            // message 2 goes to settingsHandler instead.
            if (AllPointsUtils.hasConnectedNetwork(appContext)) {
                requestActiveRewards();
            } else {
                settingsHandler.sendEmptyMessage(2);
            }
        }
    }


    // Dismiss dialog after interacting with it.
    @Override
    public final void onDialogButtonClicked(int which) {
        loader.dismiss();
    }


    @Override
    public final void onPause() {
        // Clearing isActive lets the next onResume ask for rewards again if none were obtained.
        isActive = false;
        super.onPause();
    }


    @Override
    public final void onStart() {
        super.onStart();
        // hostActivity is set in onCreateView, which runs before onStart in the fragment
        // lifecycle.
        GoogleAnalytics.getInstance(hostActivity.getApplicationContext()).reportActivityStart(hostActivity);
    }


    @Override
    public final void onStop() {
        super.onStop();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(
                hostActivity.getApplicationContext());

        analytics.reportActivityStop(hostActivity);

        // Drops a still-pending summary request by the tag used in requestActiveRewards.
        AllPointRewardsApplication.getInstance().cancelAll("rewards_active_reward_request");
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        loader = null;
        adapter = null;
        rewardSummaries = null;
        rewardResponse = null;
    }
}
