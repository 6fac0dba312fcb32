/*
 * Caches a reward row's name, distance text and network image. The ids are the same ones
 * RewardItemViewHolder looks up for its matching fields; this class extends BaseViewHolder.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

public final class RewardImageViewHolder extends BaseViewHolder {
    public TextView distanceText;
    public TextView rewardName;
    public NetworkImageView rewardImage;

    public RewardImageViewHolder(View itemView) {
        super(itemView);
        this.rewardName = (TextView) itemView.findViewById(R.id.txtRewardName);
        this.distanceText = (TextView) itemView.findViewById(R.id.txtDistanceFormPlace);
        this.rewardImage = (NetworkImageView) itemView.findViewById(R.id.rewardImage);
    }
}
