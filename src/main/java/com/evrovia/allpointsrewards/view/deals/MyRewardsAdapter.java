/*
 * Shows a list of RewardSummary rows in a RecyclerView, followed by a single footer row. The item
 * count is one more than the list size, and the extra position is typed as the footer, so creation
 * and binding split on that type. Only reward rows are bound. Each reward row stores its position
 * as the view's tag, and this adapter handles the click, so onClick can pass the tapped index to
 * itemClickListener. setRewards swaps the list and redraws every row.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.model.RewardSummary;
import com.evrovia.allpointsrewards.view.deals.viewholder.RewardItemViewHolder;
import com.evrovia.allpointsrewards.view.deals.viewholder.FooterViewHolder;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

public final class MyRewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Receives the tapped row's index from onClick; it may stay null, and then taps do nothing.
     */
    public ItemPositionListener itemClickListener;
    private int itemLayout;
    private ImageLoader imageLoader;
    /**
     * May be null; getItemCount then returns 0, so the other methods that index into this list are
     * not reached.
     */
    private ArrayList<RewardSummary> rewards;

    public MyRewardsAdapter(ArrayList<RewardSummary> rewards) {
        this.itemLayout = R.layout.myreward_list_item;
        this.rewards = rewards;
        // Taken once from the application singleton and shared by every row's network image.
        this.imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
    }

    // One extra row for the footer.
    @Override
    public final int getItemCount() {
        return this.rewards != null ? this.rewards.size() + 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 2 gets the reward layout; any other type, including the footer's 3, gets the
        // footer layout.
        if (viewType == 2) {
            return new RewardItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.itemLayout, null));
        }
        return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_footer_view, null));
    }

    // The position after the last reward is the footer (3); all others are reward items (2).
    @Override
    public final int getItemViewType(int position) {
        // With 3 rewards, positions 0 to 2 return 2 and position 3, the extra slot, returns 3.
        return position == this.rewards.size() ? 3 : 2;
    }

    /**
     * Footer holders fall through untouched. A null retailer name or loyalty RFID shows as an
     * empty string, and other values are trimmed. The loyalty RFID goes into the holder's
     * distanceText field.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RewardItemViewHolder) {
            ((RewardItemViewHolder) holder).rewardName.setText(this.rewards.get(position).getRetailerName() != null ? this.rewards.get(position).getRetailerName().trim() : "");
            ((RewardItemViewHolder) holder).rewardImage.setImageUrl(this.rewards.get(position).getTagImageURL(), this.imageLoader);
            ((RewardItemViewHolder) holder).distanceText.setText(this.rewards.get(position).getLoyaltyRFID() != null ? this.rewards.get(position).getLoyaltyRFID().trim() : "");
            // Both branches set visibility because holders are recycled. A count of zero or less
            // hides the badge but keeps its space.
            if (this.rewards.get(position).getEarnedRewardCount() > 0) {
                ((RewardItemViewHolder) holder).rewardCount.setText(String.valueOf(this.rewards.get(position).getEarnedRewardCount()));
                ((RewardItemViewHolder) holder).rewardCount.setVisibility(View.VISIBLE);
            } else {
                ((RewardItemViewHolder) holder).rewardCount.setVisibility(View.INVISIBLE);
            }
            ((RewardItemViewHolder) holder).itemView.setTag(position);
            ((RewardItemViewHolder) holder).itemView.setOnClickListener(this);
        }
    }

    /**
     * The tag is the position written at bind time, so the index passed on is the row's position
     * when it was last bound.
     */
    @Override
    public final void onClick(View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onIndexSelected((Integer) v.getTag());
        }
    }

    /**
     * Replaces the list reference and redraws every row; passing null empties the list, because
     * the count drops to 0.
     */
    public final void setRewards(ArrayList<RewardSummary> rewards) {
        this.rewards = rewards;
        notifyDataSetChanged();
    }
}
