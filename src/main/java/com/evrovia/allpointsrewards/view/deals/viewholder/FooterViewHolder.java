/*
 * Caches the footer row's LinearLayout, found once by id so the holder can show or change it.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovia.circlekarizona.R;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout footerView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        this.footerView = (LinearLayout) itemView.findViewById(R.id.footerView);
    }
}
