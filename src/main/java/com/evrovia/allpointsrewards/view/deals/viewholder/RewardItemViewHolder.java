/*
 * Caches the views of a reward row that MyRewardsAdapter binds. That adapter sets rewardName,
 * rewardImage, distanceText (filled with the loyalty RFID) and the rewardCount badge. It does not
 * set placeAddress, caption or earnedCountIcon.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

public final class RewardItemViewHolder extends RecyclerView.ViewHolder {
    public TextView rewardCount;
    public TextView rewardName;
    public TextView distanceText;
    public TextView placeAddress;
    public TextView caption;
    public NetworkImageView rewardImage;
    public ImageView earnedCountIcon;

    public RewardItemViewHolder(View itemView) {
        super(itemView);
        this.rewardName = (TextView) itemView.findViewById(R.id.txtRewardName);
        this.distanceText = (TextView) itemView.findViewById(R.id.txtDistanceFormPlace);
        this.placeAddress = (TextView) itemView.findViewById(R.id.txtPlaceAddress);
        this.caption = (TextView) itemView.findViewById(R.id.txtRewardCaption);
        this.rewardImage = (NetworkImageView) itemView.findViewById(R.id.rewardImage);
        // MyRewardsAdapter writes the earned count here and sets it VISIBLE, or INVISIBLE when the
        // count is not above zero.
        this.rewardCount = (TextView) itemView.findViewById(R.id.rewardcount);
        this.earnedCountIcon = (ImageView) itemView.findViewById(R.id.rewardEarnedCountIV);
    }
}
