/*
 * Caches the single check-in text view of a row, found once by id in the constructor.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrovia.circlekarizona.R;

public final class CheckInViewHolder extends RecyclerView.ViewHolder {
    public TextView checkInText;

    public CheckInViewHolder(View itemView) {
        super(itemView);
        this.checkInText = (TextView) itemView.findViewById(R.id.tvCheckInText);
    }
}
