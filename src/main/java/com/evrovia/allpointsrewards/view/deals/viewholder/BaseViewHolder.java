/*
 * Plain view holder with no fields of its own, extended by the reward group header and reward
 * image holders.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
