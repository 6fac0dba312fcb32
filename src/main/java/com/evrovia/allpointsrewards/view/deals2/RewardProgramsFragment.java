/*
 * Lists the reward programs held in the static NewRewardActivity.rewardSummaries. onCreateView
 * inflates the screen, stores the activity in appContext and hostActivity, and starts the
 * "RewardProgramsList" background task. Each onResume refreshes those fields and then either shows
 * an info text with one styled character, or binds the summaries to a MyRewardsAdapter that is
 * reused on later resumes. A tap opens RewardListActivity through RewardProgramClickListener. A
 * dialog button asks the helper saved at the last resume to reload.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.DividerItemDecoration;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.view.deals.MyRewardsAdapter;
import com.evrovia.allpointsrewards.view.launcher.NewRewardActivity;
import com.evrovia.circlekarizona.R;

/**
 * Lists reward programs from the static NewRewardActivity.rewardSummaries. When there are none, it shows an info
 * message instead. The list is read again on every resume.
 */
public final class RewardProgramsFragment extends LocationFragment {

    /**
     * These static fields are shared by every instance of this class. Each onCreateView and
     * onResume overwrites them, so they point to the views of the instance that last set them.
     */
    static View screenView;
    static LinearLayout listLayout;
    static TextView emptyText;
    private RecyclerView recyclerView;
    private MyRewardsAdapter adapter;
    private AlertDialogHelper reloader;
    /**
     * Set in onCreateView and checked in onResume, so the views are looked up only once a view
     * exists.
     */
    private boolean viewInflated;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInflated = true;
        screenView = inflater.inflate(R.layout.myrewards_reward_screen, null);
        appContext = this.getActivity();
        AllPointsUtils.executeBackgroundTask("RewardProgramsList");
        hostActivity = this.getActivity();
        return screenView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The helper is saved at each resume for onDialogButtonClicked, and it is cleared again in
        // onDestroy.
        reloader = dialogHelper;
        appContext = this.getActivity();
        hostActivity = this.getActivity();
        // viewInflated is never reset, so every resume after the first view creation repeats these
        // lookups.
        if (viewInflated) {
            listLayout = (LinearLayout) screenView.findViewById(R.id.layoutScreenListView);
            emptyText = (TextView) screenView.findViewById(R.id.tvNoDataText);
            recyclerView = (RecyclerView) screenView.findViewById(R.id.listview);
            LinearLayoutManager llm = new LinearLayoutManager(RewardProgramsFragment.this.getActivity());
            recyclerView.setLayoutManager(llm);
            recyclerView.addItemDecoration(new DividerItemDecoration(RewardProgramsFragment.this.getActivity(), DividerItemDecoration.VERTICAL));
            try {
                // A null list and an empty list are both treated as having no programs.
                if (NewRewardActivity.rewardSummaries == null || NewRewardActivity.rewardSummaries.isEmpty()) {
                    screenView.findViewById(R.id.emptyRewards).setVisibility(View.VISIBLE);
                    String infoText = getString(R.string.info_reward);
                    Spannable sbt = new SpannableString(infoText);
                    // The span from index 4 to 5 styles exactly the fifth character of the info
                    // text. A text shorter than five characters makes setSpan throw, and the catch
                    // below prints the exception.
                    sbt.setSpan(new TextAppearanceSpan(this.getActivity(), R.style.plus), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView errorText = (TextView) screenView.findViewById(R.id.error);
                    errorText.setText(sbt);
                    listLayout.setVisibility(View.GONE);
                } else {
                    screenView.findViewById(R.id.emptyRewards).setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                    // The adapter and its click listener are created once per instance. Later
                    // resumes pass it the current summaries through setRewards.
                    if (adapter == null) {
                        adapter = new MyRewardsAdapter(NewRewardActivity.rewardSummaries);
                        adapter.itemClickListener = new RewardProgramClickListener(this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setRewards(NewRewardActivity.rewardSummaries);
                    }
                }
            } catch (Exception e) {
                // Any failure while binding is printed, and the screen stays in whatever state it
                // had reached.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDialogButtonClicked(int which) {
        // This uses the helper saved at the last onResume. It is null before the first resume and
        // after onDestroy.
        reloader.reload();
    }

    @Override
    public final void onPause() {
        // isActive is cleared before the base class's onPause runs.
        isActive = false;
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The reference to the dialog helper taken in onResume is dropped here.
        reloader = null;
    }
}
