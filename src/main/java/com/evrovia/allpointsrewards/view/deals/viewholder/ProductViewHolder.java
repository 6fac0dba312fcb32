/*
 * Caches the product name text of a row, found once by id when the holder is built.
 */
package com.evrovia.allpointsrewards.view.deals.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrovia.circlekarizona.R;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public TextView productName;

    public ProductViewHolder(View itemView) {
        super(itemView);
        this.productName = (TextView) itemView.findViewById(R.id.productNameTV);
    }
}
