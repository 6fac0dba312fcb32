/*
 * Caches every view of a fuel place row: name, address, distance, favorite star, a logo with its
 * flipper, a fuel icon with its flipper, price and dollar texts, and three container layouts. It
 * also caches the no-data text and try-again button. Each reference is found once in the
 * constructor and then read by binding code.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.circlekarizona.R;

public final class FuelPlaceViewHolder extends RecyclerView.ViewHolder {
    public TextView placeName;
    public TextView placeAddress;
    public TextView noDataText;
    public Button tryAgainButton;
    public TextView distanceText;
    public NetworkImageView placeLogo;
    public ImageView favoriteStar;
    public CustomViewFlipper placeLogoFlipper;
    public NetworkImageView fuelIcon;
    public CustomViewFlipper fuelIconFlipper;
    public TextView fuelPriceText;
    public TextView dollarText;
    public LinearLayout listItemLayout;
    public RelativeLayout fuelPriceLayout;
    public RelativeLayout bottomLayout;

    public FuelPlaceViewHolder(View itemView) {
        super(itemView);
        // Instance fields are still null when the constructor body starts, and the class is final,
        // so each of these conditionals always takes the findViewById branch. In effect they are
        // plain lookups.
        this.placeName = this.placeName == null ? (TextView) itemView.findViewById(R.id.txtPlaceName) : this.placeName;
        this.placeAddress = this.placeAddress == null ? (TextView) itemView.findViewById(R.id.txtPlaceAddress) : this.placeAddress;
        this.noDataText = this.noDataText == null ? (TextView) itemView.findViewById(R.id.ptrTvNoDataText) : this.noDataText;
        this.tryAgainButton = this.tryAgainButton == null ? (Button) itemView.findViewById(R.id.try_again_button) : this.tryAgainButton;
        this.distanceText = this.distanceText == null ? (TextView) itemView.findViewById(R.id.txtDistanceFormPlace) : this.distanceText;
        this.placeLogo = this.placeLogo == null ? (NetworkImageView) itemView.findViewById(R.id.imgvPlacesLogo) : this.placeLogo;
        this.favoriteStar = this.favoriteStar == null ? (ImageView) itemView.findViewById(R.id.imgFavoriteStar) : this.favoriteStar;
        this.placeLogoFlipper = this.placeLogoFlipper == null ? (CustomViewFlipper) itemView.findViewById(R.id.viewFlipperPlacesLogo) : this.placeLogoFlipper;
        this.fuelIcon = this.fuelIcon == null ? (NetworkImageView) itemView.findViewById(R.id.imgFuelIcon) : this.fuelIcon;
        this.fuelIconFlipper = this.fuelIconFlipper == null ? (CustomViewFlipper) itemView.findViewById(R.id.fuelIconViewFlipper) : this.fuelIconFlipper;
        this.fuelPriceText = this.fuelPriceText == null ? (TextView) itemView.findViewById(R.id.fuelPriceText) : this.fuelPriceText;
        this.dollarText = this.dollarText == null ? (TextView) itemView.findViewById(R.id.dollarText) : this.dollarText;
        this.bottomLayout = this.bottomLayout == null ? (RelativeLayout) itemView.findViewById(R.id.bottomLayout) : this.bottomLayout;
        this.fuelPriceLayout = this.fuelPriceLayout == null ? (RelativeLayout) itemView.findViewById(R.id.fuelPriceLayout) : this.fuelPriceLayout;
        // Looked up without the null test, which gives the same result as the lines above.
        this.listItemLayout = (LinearLayout) itemView.findViewById(R.id.listitem_type4_layout);
    }
}
