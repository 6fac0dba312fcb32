/*
 * Lists products with name, offer, brand, favorite star, logo, a "new" ribbon and at most one of
 * two rating bars. onBindViewHolder hides both rating bars first, then bindRating shows the one
 * chosen from the product's user and average ratings. Taps come back as row indices to
 * clickListener, and there is no footer, so the row count is simply the list size.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.model.ProductDetail;
import com.evrovia.allpointsrewards.view.deals.viewholder.PlaceRatingViewHolder;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * {Adapter to load products in recycler view}
 */

public final class ProductListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public ArrayList<ProductDetail> products;
    public ItemPositionListener clickListener;
    private PlaceRatingViewHolder lastHolder;
    private Context context;
    private ImageLoader imageLoader;

    /**
     * The image loader is taken from the application singleton, which must exist when the adapter
     * is built.
     */
    public ProductListAdapter(ArrayList<ProductDetail> products, Context context) {
        this.products = products;
        this.context = context;
        this.imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != products ? products.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // No layout params are set, so the row uses what the null-parent inflate yields.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_subcategory_listitem, null);
        // Overwritten on every creation; only the latest holder is kept.
        lastHolder = new PlaceRatingViewHolder(view);
        return lastHolder;
    }

    /**
     * Binds name, offer, brand, favorite state, rating, image and "new" ribbon
     * of the product at the given position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaceRatingViewHolder holder1 = ((PlaceRatingViewHolder) holder);
        // Both bars are hidden first because holders are recycled; without this a bar from an
        // earlier product could stay visible.
        holder1.dealRating.setVisibility(View.INVISIBLE);
        holder1.googleRating.setVisibility(View.INVISIBLE);
        holder1.placeName.setText(products.get(position).getProductName());
        holder1.placeAddress.setText(products.get(position).getProductOffer());
        // The view named distanceText is used here for the brand name.
        holder1.distanceText.setText(products.get(position).getBrandName());

        if (products.get(position).isFavorite())
            holder1.favoriteStar.setVisibility(View.VISIBLE);
        else
            holder1.favoriteStar.setVisibility(View.INVISIBLE);

        // A user rating of zero or less with a positive average shows googleRating; a positive
        // user rating shows dealRating; when both are zero or less, neither bar is shown.
        if (products.get(position).getUserRating() <= 0 && products.get(position).getAvgRating() > 0) {
            bindRating(products.get(position), holder1.googleRating);
        } else if (products.get(position).getUserRating() > 0) {
            bindRating(products.get(position), holder1.dealRating);
        }
        // The image name is passed straight through as the URL for the logo.
        holder1.placeLogo.setImageUrl(products.get(position).getImageName(), imageLoader);
        // GONE removes the ribbon's space, unlike the INVISIBLE used for the star.
        holder1.ribbonImage.setVisibility(products.get(position).isNew() ? View.VISIBLE : View.GONE);

        holder1.itemView.setTag(position);
        holder1.itemView.setOnClickListener(this);
    }

    /**
     * The star count is the user rating truncated to int when it is at most 5, otherwise 5, and
     * the filled amount is the average, so a user rating of 3.7 with an average of 2.5 gives 3
     * stars with 2.5 filled; a null product compares as 6.0, takes the 5-star branch and gets a
     * rating of 0.
     */
    private static void bindRating(ProductDetail product, RatingBar ratingBar) {
        if ((product != null ? product.getUserRating() : 6.0F) <= 5)
            ratingBar.setNumStars((int) (product != null ? product.getUserRating() : 0));
        else
            ratingBar.setNumStars(5);
        ratingBar.setRating((product != null ? product.getAvgRating() : 0));
        // Visibility is set last, after both star count and rating are in place.
        ratingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position written during binding.
        if (clickListener != null)
            clickListener.onIndexSelected((int) v.getTag());
    }

}
