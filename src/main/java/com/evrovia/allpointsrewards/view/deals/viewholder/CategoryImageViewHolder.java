/*
 * Caches a row's category name text and network image, found once by id when the holder is built
 * so binding can set them directly.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

public final class CategoryImageViewHolder extends RecyclerView.ViewHolder {
    public TextView categoryName;
    public NetworkImageView categoryImage;

    public CategoryImageViewHolder(View itemView) {
        super(itemView);
        this.categoryName = (TextView) itemView.findViewById(R.id.categoryName);
        this.categoryImage = (NetworkImageView) itemView.findViewById(R.id.categoryImage);
    }
}
