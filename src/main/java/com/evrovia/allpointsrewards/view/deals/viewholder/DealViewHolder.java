/*
 * Caches the views of a deal row: name, value and value description, distance, favorite star, a
 * network logo and a CustomViewFlipper. All lookups run once, when the holder is built.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.circlekarizona.R;

public final class DealViewHolder extends RecyclerView.ViewHolder {
    public Button tryAgainButton;
    public TextView dealName;
    public TextView dealValueDescription;
    public TextView dealValue;
    public TextView distanceText;
    public TextView noDataText;
    public ImageView favoriteStar;
    public NetworkImageView dealLogo;
    public CustomViewFlipper flipper;

    public DealViewHolder(View itemView) {
        super(itemView);
        this.favoriteStar = (ImageView) itemView.findViewById(R.id.imgFavoriteStar);
        this.dealValue = (TextView) itemView.findViewById(R.id.txtdealValue);
        this.dealName = (TextView) itemView.findViewById(R.id.txtDealName);
        this.dealValueDescription = (TextView) itemView.findViewById(R.id.txtDealValueDescrption);
        this.distanceText = (TextView) itemView.findViewById(R.id.txtDistanceFormDeal);
        this.dealLogo = (NetworkImageView) itemView.findViewById(R.id.imgvDealLogo);
        this.flipper = (CustomViewFlipper) itemView.findViewById(R.id.viewFlipper);
        // The no-data text and try-again button are looked up on the same row. findViewById
        // returns null for any id the inflated layout lacks, so code that uses these fields on a
        // row without them must check for null.
        this.noDataText = (TextView) itemView.findViewById(R.id.ptrTvNoDataText);
        this.tryAgainButton = (Button) itemView.findViewById(R.id.try_again_button);
    }
}
