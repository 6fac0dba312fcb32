/*
 * Fetches the rewards of one program retailer and lists them. newInstance stores the retailer id
 * in the arguments. onCreate registers this fragment on the default EventBus. onActivityCreated
 * sets up the list, shows the progress view and queues a POST request built from that id. onEvent
 * hides the progress and then either fills the list or shows the error text. The request's
 * listeners are given a RewardService, not this fragment, and onDestroy drops any bus registration
 * that onEvent did not already end.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import android.support.v7.widget.DividerItemDecoration;
import com.evrovia.allpointsrewards.api.MyRewardErrorListener;
import com.evrovia.allpointsrewards.api.MyRewardSuccessListener;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.RewardsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.MyRewardResponse;
import com.evrovia.allpointsrewards.model.RewardRequest;
import com.evrovia.allpointsrewards.view.deals.RewardListAdapter;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.circlekarizona.R;

import de.greenrobot.event.EventBus;

/**
 * Shows the rewards for one program retailer. The list is filled in onEvent, which receives the
 * first MyRewardResponse from the default EventBus. Nothing is bound when the request is sent.
 */
public final class MyRewardsFragment2 extends LocationFragment {

    /**
     * Package-visible so MyRewardsItemClickListener can read its rewards by the tapped position.
     * It stays null until a response without an error arrives.
     */
    RewardListAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private View screenView;

    /**
     * The id is kept under the "ProgramRetailerId" key, which onActivityCreated and the item click
     * listener both read back. A null id is stored as is.
     */
    public static Fragment newInstance(String programRetailerId) {
        MyRewardsFragment2 fragment = new MyRewardsFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("ProgramRetailerId", programRetailerId);
        fragment.setArguments(bundle);
        return (fragment);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The greenrobot EventBus throws if an object registers twice, so this check lets onCreate
        // run again on the same instance without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The activity is kept for the layout manager, the divider and the adapter, all of which
        // are built later.
        context = this.getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // It is inflated without a parent, so the root element's layout parameters from the XML
        // are not applied.
        screenView = inflater.inflate(R.layout.myreward_fragment, null, false);

        return screenView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so screenView is already set.
        recyclerView = (RecyclerView) screenView.findViewById(R.id.listview);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // The progress view stays visible until onEvent hides it, whatever the answer is.
        screenView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        RewardService rewardService = new RewardService();
        String programRetailerId = getArguments().getString("ProgramRetailerId");
        String url = RewardsEndpoints.myRewardsUrl;
        // RewardService fills the base request, and only the retailer id is added here before the
        // request is turned into the JSON body.
        RewardRequest rewardRequest = RewardService.newBaseRequest();
        rewardRequest.setProgramRetailerId(programRetailerId);
        String body = AllPointsUtils.toJson(rewardRequest);
        GsonRequest<MyRewardResponse> gsonRequest = new GsonRequest<>(Request.Method.POST, url, body, MyRewardResponse.class,
                new MyRewardSuccessListener(rewardService), new MyRewardErrorListener(rewardService));
        // The tag groups this request in the application queue. Nothing in this class cancels
        // requests by that tag.
        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "rewards_new_reward_activity_request");
    }

    /**
     * Receives the rewards response posted on the event bus and shows either the rewards or the error.
     *
     * @param myRewardResponse the rewards response, possibly carrying an error code and message
     */
    public final void onEvent(MyRewardResponse myRewardResponse) {
        // This list's one answer has come; later ones belong to other retailers' lists.
        EventBus.getDefault().unregister(this);
        screenView.findViewById(R.id.progress).setVisibility(View.GONE);
        // A null response leaves only the progress hidden, with neither the list nor the error
        // shown.
        if (null != myRewardResponse) {
            // Either field alone counts as an error. For example, an empty code with a non-empty
            // message takes this branch.
            if (!TextUtils.isEmpty(myRewardResponse.getErrorCode())
                    || !TextUtils.isEmpty(myRewardResponse.getErrorMessage())) {
                // For MyErr001 and MyErr002 the info image keeps its visibility. Any other code,
                // including no code at all, hides the image but keeps its space in the layout.
                if (!(TextUtils.equals(myRewardResponse.getErrorCode(), "MyErr001") || TextUtils.equals(myRewardResponse.getErrorCode(), "MyErr002"))) {
                    screenView.findViewById(R.id.rewardInfoIV).setVisibility(View.INVISIBLE);
                }
                screenView.findViewById(R.id.emptyRewards).setVisibility(View.VISIBLE);
                TextView errorText = (TextView) screenView.findViewById(R.id.error);
                // With a code but a null message, the concatenation shows the text "null".
                errorText.setText(myRewardResponse.getErrorMessage() + "");
            } else {
                // The list from the response is bound to a new adapter, which replaces any earlier
                // one on the RecyclerView.
                adapter = new RewardListAdapter(context, myRewardResponse.getRewardItems());
                recyclerView.setAdapter(adapter);
                // Taps go to MyRewardsItemClickListener, which looks up the tapped row in this
                // adapter's rewards.
                adapter.clickListener = new MyRewardsItemClickListener(this);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This mirrors the guarded registration in onCreate, for a list whose answer never came.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
