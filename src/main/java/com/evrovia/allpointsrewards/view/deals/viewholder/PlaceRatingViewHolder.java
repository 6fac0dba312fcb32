/*
 * Caches a place row's name, address, distance, logo, favorite star, ribbon image and two rating
 * bars. All are found once by id in the constructor.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

public final class PlaceRatingViewHolder extends RecyclerView.ViewHolder {
    public TextView placeName;
    public TextView placeAddress;
    public TextView distanceText;
    public NetworkImageView placeLogo;
    public ImageView favoriteStar;
    public ImageView ribbonImage;
    /**
     * Two separate RatingBar references, each found under its own id, so binding code can fill or
     * hide each one on its own.
     */
    public RatingBar googleRating;
    public RatingBar dealRating;

    public PlaceRatingViewHolder(View itemView) {
        super(itemView);
        this.placeName = (TextView) itemView.findViewById(R.id.txtPlaceName);
        this.placeAddress = (TextView) itemView.findViewById(R.id.txtPlaceAddress);
        this.distanceText = (TextView) itemView.findViewById(R.id.txtDistanceFormPlace);
        this.placeLogo = (NetworkImageView) itemView.findViewById(R.id.imgvPlacesLogo);
        this.favoriteStar = (ImageView) itemView.findViewById(R.id.imgFavoriteStar);
        this.ribbonImage = (ImageView) itemView.findViewById(R.id.productscreen_ribbonImageview);
        this.googleRating = (RatingBar) itemView.findViewById(R.id.ratingBarForGooglePlaces);
        this.dealRating = (RatingBar) itemView.findViewById(R.id.ratingBarForDeal);
    }
}
