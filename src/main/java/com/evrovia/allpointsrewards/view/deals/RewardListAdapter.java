/*
 * Shows the user's rewards followed by one footer row. getItemViewType returns 3 for the position
 * equal to the list size and 2 otherwise, onCreateViewHolder inflates the reward or footer layout
 * to match, and onBindViewHolder fills reward rows only. Each reward row shows offer and title
 * when present and, depending on earn status, puts the status message either in a line with an
 * earned icon or in a caption. Taps come back as row indices to clickListener.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.model.RewardItem;
import com.evrovia.allpointsrewards.view.deals.viewholder.FooterViewHolder;
import com.evrovia.allpointsrewards.view.deals.viewholder.RewardItemViewHolder;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

public final class RewardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Public, and read by getItemCount and getItemViewType on every call.
     */
    public ArrayList<RewardItem> rewards;
    public ItemPositionListener clickListener;
    private int layoutResId;
    private Context context;
    private ImageLoader imageLoader;

    public RewardListAdapter(Context context, ArrayList<RewardItem> rewards) {
        this.context = context;
        this.layoutResId = R.layout.myreward_list_item;
        this.rewards = rewards;
        // All reward images share the application's image loader.
        this.imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
    }

    @Override
    public int getItemCount() {
        // One extra row is the footer; a null list gives no rows at all.
        return (null != rewards ? rewards.size() + 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        // 2 must match the reward value returned by getItemViewType; anything else builds the
        // footer.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
            // No layout params are set here, so the row keeps what the null-parent inflate gives.
            viewHolder = new RewardItemViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_footer_view, null);
            viewHolder = new FooterViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Binds the reward at the given position; the footer row is left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof RewardItemViewHolder) {
            // A null or empty offer hides the line with GONE so the row closes up; a
            // whitespace-only offer passes this test and shows as blank text after trim.
            if (rewards.get(position).getRewardOffer() != null && !TextUtils.isEmpty(rewards.get(position).getRewardOffer())) {
                ((RewardItemViewHolder) holder1).rewardName.setText("" + rewards.get(position).getRewardOffer().trim());
                ((RewardItemViewHolder) holder1).rewardName.setVisibility(View.VISIBLE);
            } else {
                ((RewardItemViewHolder) holder1).rewardName.setVisibility(View.GONE);
            }
            ((RewardItemViewHolder) holder1).rewardImage.setImageUrl(rewards.get(position).getRewardImage(), imageLoader);

            // The title is shown in the view named distanceText and is hidden the same way as the
            // offer when empty.
            if (rewards.get(position).getRewardTitle() != null && !TextUtils.isEmpty(rewards.get(position).getRewardTitle())) {
                ((RewardItemViewHolder) holder1).distanceText.setText("" + rewards.get(position).getRewardTitle().trim());
                ((RewardItemViewHolder) holder1).distanceText.setVisibility(View.VISIBLE);
            } else {
                ((RewardItemViewHolder) holder1).distanceText.setVisibility(View.GONE);
            }

            // Status 1 or 2 puts the message in placeAddress with the earned icon shown and the
            // caption hidden; any other status puts it in the caption, hides placeAddress with
            // GONE and the icon with INVISIBLE so the icon's space is kept. A null message shows
            // as empty text because TextUtils.isEmpty treats null as empty.
            if ((rewards.get(position).getEarnStatus() == 2) ||
                    (rewards.get(position).getEarnStatus() == 1)) {
                ((RewardItemViewHolder) holder1).placeAddress.setText(TextUtils.isEmpty(rewards.get(position).getEarnStatusMessage()) ? "" : rewards.get(position).getEarnStatusMessage());
                ((RewardItemViewHolder) holder1).placeAddress.setVisibility(View.VISIBLE);
                ((RewardItemViewHolder) holder1).caption.setVisibility(View.GONE);
                ((RewardItemViewHolder) holder1).earnedCountIcon.setVisibility(View.VISIBLE);
            } else {
                ((RewardItemViewHolder) holder1).earnedCountIcon.setVisibility(View.INVISIBLE);
                ((RewardItemViewHolder) holder1).caption.setText(TextUtils.isEmpty(rewards.get(position).getEarnStatusMessage()) ? "" : rewards.get(position).getEarnStatusMessage());
                ((RewardItemViewHolder) holder1).placeAddress.setVisibility(View.GONE);
                ((RewardItemViewHolder) holder1).caption.setVisibility(View.VISIBLE);
            }
            // Rewritten on every bind so a recycled row reports its current position.
            holder1.itemView.setTag(position);
            holder1.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only reward rows set a listener, so the tag is always an Integer position.
        if (clickListener != null)
            clickListener.onIndexSelected((int) v.getTag());
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 rewards, position 4 is the footer (type 3) and 0 to 3 are rewards (type 2).
        boolean isFooterPosition = (position == rewards.size());
        return isFooterPosition ? 3 : 2;
    }

}
