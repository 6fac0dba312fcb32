/*
 * Caches the category name text of a reward group header row; it extends BaseViewHolder.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evrovia.circlekarizona.R;

public final class RewardGroupHeaderViewHolder extends BaseViewHolder {
    public TextView categoryName;

    public RewardGroupHeaderViewHolder(View itemView) {
        super(itemView);
        this.categoryName = (TextView) itemView.findViewById(R.id.txtDealCategoryName_rewardgroup);
    }
}
