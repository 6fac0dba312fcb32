/*
 * Shows rewards where some entries act as group headers, all taken from one list. getItemViewType
 * returns 1 when an entry's isGroup() is true and 0 otherwise. onCreateViewHolder and
 * onBindViewHolder pick the header or reward-image row from that type. Header rows are also tagged
 * and clickable, so positions sent to listener count headers as well as rewards.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.view.deals.viewholder.BaseViewHolder;
import com.evrovia.allpointsrewards.view.deals.viewholder.RewardGroupHeaderViewHolder;
import com.evrovia.allpointsrewards.view.deals.viewholder.RewardImageViewHolder;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * The reward adapter
 */
public final class RewardAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {

    /**
     * The reward details
     */

    public ArrayList<RewardDetails> rewards;

    /**
     * The image loader
     */
    private ImageLoader imageLoader = null;

    /**
     * Optional receiver of tapped positions, including header rows; taps are dropped while it is
     * null.
     */
    public ItemPositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Rows are inflated against the parent without attaching, so the layout's own layout
        // parameters are kept.
        if(viewType==1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_reward_seeallreward, viewGroup, false);
            return new RewardGroupHeaderViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myreward_list_item, viewGroup, false);
            return new RewardImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast relies on both holder classes built above being BaseViewHolder types.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // The type is recomputed from isGroup() on the same entry, so it matches the holder
        // created for this position.
        if(getItemViewType(i)==1) {
            ((RewardGroupHeaderViewHolder)holder).categoryName.setText(""
                    + rewards.get(i).getRewardType());
        }
        else {
            ((RewardImageViewHolder)holder).rewardImage.setImageUrl(rewards.get(i).getRewardImageURL(),imageLoader);
            ((RewardImageViewHolder)holder).rewardName.setText(rewards.get(i).getRewardOffer()!=null ? rewards.get(i).getRewardOffer() :"");
            ((RewardImageViewHolder)holder).distanceText.setText(rewards.get(i).getRewardTitle()!=null ? rewards.get(i).getRewardTitle() : "");
        }
        // A null offer or title is written as "" above, so a recycled row does not keep an earlier
        // reward's text.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(this);
    }


    /**
     * Constructor of the adapter class
     */
    public RewardAdapter(
                               final ArrayList<RewardDetails> list) {
        // No Context is needed; the shared ImageLoader comes from the application instance.
        rewards = list;
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so getItemViewType is then never called.
        return rewards != null ? rewards.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Group entries give 1 (header layout); every other entry gives 0 (reward layout).
        return rewards.get(position).isGroup()?1:0;
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the position tag set for both header and reward rows.
        if(listener!=null)
            listener.onIndexSelected((int)v.getTag());
    }
}
