/*
 * Loads one retailer's rewards and shows them as a grouped RecyclerView list. newInstance stores
 * the retailer id in the arguments. onCreate registers on EventBus and onCreateView inflates the
 * layout. onActivityCreated sets up the list, shows the progress layout and asks RewardService for
 * the rewards. The answer arrives as a RewardListResponse event: the fragment unregisters, then
 * either flattens the reward types into rows for RewardAdapter or shows the empty-rewards view
 * with the error text.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DividerItemDecoration;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.model.RewardListResponse;
import com.evrovia.allpointsrewards.model.RewardsType;
import com.evrovia.allpointsrewards.view.deals.RewardAdapter;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public final class RewardsListFragment extends LocationFragment {

    /**
     * Set to the host activity in onCreate and used to build the layout manager and the divider.
     */
    Context context;
    RewardAdapter adapter;
    private View screenView;
    private RelativeLayout progressLayout;
    private ArrayList<RewardsType> rewardsTypes;
    private RecyclerView recyclerView;
    private boolean hasData;

    /**
     * The retailer id travels in the arguments bundle under AppRetailerId, so it comes back with a
     * recreated fragment. onActivityCreated reads it.
     */
    public static Fragment newInstance(final String appRetailerId) {
        final RewardsListFragment instance = new RewardsListFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("AppRetailerId", appRetailerId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with the matching call in onDestroy, each guarded by the same check. onEvent
        // unregisters once the answer has come.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Inflated without a parent. onActivityCreated relies on screenView having been set here.
        return this.screenView = inflater.inflate(R.layout.allreward_fragment, null, false);
    }

    /**
     * Runs after onCreateView, so screenView is already set. The progress layout stays visible
     * until onEvent hides it. The retailer id and the fixed value 4 are passed to fetchRewardList,
     * and onEvent handles the RewardListResponse that arrives on the bus.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.progressLayout = (RelativeLayout) this.screenView.findViewById(R.id.rewards_list_ProgressLayout);
        this.recyclerView = (RecyclerView) this.screenView.findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL));
        this.initHandler();
        this.progressLayout.setVisibility(View.VISIBLE);
        final RewardService rewardService = new RewardService();
        final Bundle bundle = this.getArguments();
        final String appRetailerId = bundle.getString("AppRetailerId");
        rewardService.fetchRewardList(appRetailerId, "4");
    }

    /**
     * A null response only unregisters and leaves the progress layout visible. A response with
     * reward types becomes rows. A response without them shows the empty-rewards view and its
     * error message.
     */
    public final void onEvent(final RewardListResponse response) {
        // This list's one answer has come; later ones belong to other lists.
        EventBus.getDefault().unregister(this);

        if (response != null) {
            this.progressLayout.setVisibility(View.GONE);
            if (response != null && response.getRewardsType() != null
                    && !response.getRewardsType().isEmpty()) {
                this.rewardsTypes = response.getRewardsType();
                this.hasData = true;
                ArrayList<RewardsType> rewardsType = this.rewardsTypes;
                // Example: type A with two rewards and type B with one give five rows: header A,
                // its two rewards, header B, its reward.
                final ArrayList<RewardDetails> list = new ArrayList<>();

                // each reward type is shown as a group header followed by its rewards
                for (final RewardsType rewards : rewardsType) {
                    RewardDetails details = new RewardDetails();
                    details.setIsGroup(true);
                    details.setRewardType(rewards.getTypeName());
                    list.add(details);
                    list.addAll(rewards.getRewardList().getRewardDetails());
                }

                // The click listener is attached after the adapter is set on the RecyclerView, and
                // it holds this fragment.
                this.adapter = new RewardAdapter(list);
                this.recyclerView.setAdapter(this.adapter);
                this.adapter.listener = new RewardDetailsClickListener(this);
                // Each branch that updates the views sends message 2 to settingsHandler.
                this.settingsHandler.sendEmptyMessage(2);

            } else if (response != null) {
                // The info image stays visible only for the codes MyErr001 and MyErr002. Any other
                // code, including null, hides it.
                if (!TextUtils.equals(response.getErrorCode(), "MyErr001") && !TextUtils.equals(response.getErrorCode(),
                        "MyErr002")) {
                    this.screenView.findViewById(R.id.rewardInfoIV).setVisibility(View.INVISIBLE);
                }
                // The error text is built by concatenation, so a missing message shows as the text
                // null.
                this.screenView.findViewById(R.id.emptyRewards).setVisibility(View.VISIBLE);
                ((TextView) this.screenView.findViewById(R.id.error)).setText("" + response.getErrorMessage());
                this.settingsHandler.sendEmptyMessage(2);
            } else {
                this.screenView.findViewById(R.id.emptyRewards).setVisibility(View.VISIBLE);
                this.screenView.findViewById(R.id.rewardInfoIV).setVisibility(View.INVISIBLE);
                ((TextView) this.screenView.findViewById(R.id.error)).setText(this.getString(R.string.dataNotAvailableText));
                this.settingsHandler.sendEmptyMessage(2);
            }

            Log.e("PERFORMANCE_ANALYSIS->", "Reward list screen UI has been rendered");
        }
    }

    /**
     * The guard skips unregistering when onEvent has already done it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
