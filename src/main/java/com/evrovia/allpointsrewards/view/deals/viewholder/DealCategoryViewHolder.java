/*
 * Caches a deal category row's name text and network icon, both found once by id in the
 * constructor for later binding.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

public final class DealCategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView dealCategoryName;
    public NetworkImageView icon;

    public DealCategoryViewHolder(View itemView) {
        super(itemView);
        this.dealCategoryName = (TextView) itemView.findViewById(R.id.txtDealCategoryName);
        this.icon = (NetworkImageView) itemView.findViewById(R.id.imgvIcon_listitem_type1);
    }
}
