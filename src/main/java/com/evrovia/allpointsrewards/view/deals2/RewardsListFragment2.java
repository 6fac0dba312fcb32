/*
 * Lists the available reward programs held in NewRewardActivity's static availablePrograms, or
 * shows the stored error message when there are none. onCreateView only inflates the layout and
 * sets viewCreated. The view lookups, recycler setup and adapter creation happen in the next
 * onResume, which clears the flag so this work runs once per inflated view. A click on a program
 * starts a reward fetch for its retailer and opens MyRewardsScreen. Static fields expose the
 * recycler, list layout and empty-text view outside the instance, and onDestroy clears the
 * recycler and the shared response.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.DividerItemDecoration;
import com.evrovia.allpointsrewards.api.RewardService;
import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.adapters.RewardGroupView;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.model.AvailableRewardsPrograms;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsScreen;
import com.evrovia.allpointsrewards.view.launcher.NewRewardActivity;
import com.evrovia.circlekarizona.R;

public final class RewardsListFragment2 extends LocationFragment implements AdapterView.OnItemClickListener {

	private AlertDialogHelper dialogHelper;
	private GenericListAdapter adapter;

	public static RecyclerView rewardsRecycler;
	static LinearLayout listLayout;
	static TextView noDataText;

	public static RewardsListFragment2 newInstance() {
		return new RewardsListFragment2();	
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// With no container nothing is inflated and viewCreated stays unset, so onResume skips all
		// of its setup.
		if (container != null) {
			AllPointsUtils.executeBackgroundTask("NearbyRewards");
			viewCreated = true;
			rootView = (ViewGroup) inflater.inflate(R.layout.myrewards_reward_screen, null);
			appContext = getActivity();
			hostActivity =  getActivity();

			return rootView;
		}
		return null;

	}

	//Called when the fragment is brought into the foreground
	@Override
	public void onResume(){
		super.onResume();

		appContext = getActivity();
		hostActivity =  getActivity();

		backgroundHandler = settingsHandler;

		// Clearing the flag first keeps later resumes, such as returning from another screen, from
		// adding a second divider decoration or rebuilding the adapter.
		if (viewCreated) {
			viewCreated = false;
			initHandler();
			isActive = true;
			backgroundHandler = settingsHandler;
			
			listLayout = (LinearLayout) rootView.findViewById(R.id.layoutScreenListView);
			noDataText = (TextView) rootView.findViewById(R.id.tvNoDataText);
			rewardsRecycler = (RecyclerView) rootView.findViewById(R.id.listview);

			LinearLayoutManager layoutManager =
		            new LinearLayoutManager(getActivity());
			rewardsRecycler.setLayoutManager(layoutManager);
			
			rewardsRecycler
	        .addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

			RewardGroupView adapter;
			try {
				if(NewRewardActivity.availablePrograms != null && !NewRewardActivity.availablePrograms.isEmpty()) {
					noDataText.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
					// The adapter field survives a re-inflated view, so an existing adapter is
					// only told to refresh from the same shared list.
					if (this.adapter == null) {
						adapter = new RewardGroupView(appContext);

						this.adapter = new GenericListAdapter(appContext, R.layout.group_row, adapter, NewRewardActivity.availablePrograms);
						rewardsRecycler.setVisibility(View.VISIBLE);
					}
					else {
						this.adapter.notifyDataSetChanged();
					}
				}
				else {
					// The empty branch reads its message from the shared availableRewardsResponse;
					// any exception in this block is printed and the screen is left as laid out.
					noDataText.setText(""+NewRewardActivity.availableRewardsResponse.getErrorMessage());
					noDataText.setVisibility(View.VISIBLE);
					listLayout.setVisibility(View.GONE);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDialogButtonClicked(final int buttonId) {
		dialogHelper.dismiss();
	}

	@Override
	public void onPause() {
		isActive = false;
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Pending requests tagged reward_available_request are dropped once the screen stops, so
		// their responses are not delivered to a stopped fragment.
		AllPointRewardsApplication.getInstance().cancelAll("reward_available_request");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dialogHelper = null;
		adapter = null;
		rewardsRecycler = null;
		// Nulling the shared response and the static recycler drops references that would
		// otherwise outlive this fragment.
		NewRewardActivity.availableRewardsResponse = null;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long viewId) {
		// The position is offset by one, so position 1 reads the first program in
		// availablePrograms.
		final AvailableRewardsPrograms data = NewRewardActivity.availablePrograms.get(position-1);
		final String retailerId = data.getRetailerId();
		final String retailerURL = data.getRewardTagUrl();
		final String retailerName =  data.getRetailerName();
		final String availableText =  data.getAvailableRewardsText();
		final boolean status = data.isActive();

		// The reward fetch for the retailer is fired before the next screen opens; this method
		// does not wait for it to finish.
		new RewardService().fetchRewards(retailerId);

		final Intent intent = new Intent(getActivity(), MyRewardsScreen.class);
		intent.putExtra("AppRetailerId", retailerId);
		intent.putExtra("fromAvailableRewards", true);
		intent.putExtra("AppRetailerURL", retailerURL);
		intent.putExtra("RetailerText", availableText);
		intent.putExtra("headerValue", retailerName);
		intent.putExtra("RetailerName", retailerName);
		intent.putExtra("isActive", status);
		intent.putExtra("fromNearByScreen", true);
		intent.putExtra("screenMode", 2);

		startActivity(intent);
	}

}
