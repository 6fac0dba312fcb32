/*
 * Caches a category row's name text, network icon and a CustomViewFlipper. The name and icon use
 * the same ids as DealCategoryViewHolder; the flipper is found under its own id.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.circlekarizona.R;

public final class DealCategoryFlipViewHolder extends RecyclerView.ViewHolder {
    public TextView categoryName;
    public NetworkImageView icon;
    public CustomViewFlipper flipper;

    public DealCategoryFlipViewHolder(View itemView) {
        super(itemView);
        this.categoryName = (TextView) itemView.findViewById(R.id.txtDealCategoryName);
        this.icon = (NetworkImageView) itemView.findViewById(R.id.imgvIcon_listitem_type1);
        this.flipper = (CustomViewFlipper) itemView.findViewById(R.id.viewFlipper);
    }
}
