/*
 * Lists ProductBrandList entries as text rows showing the brand name, using the same row layout as
 * the category count list but without fixing its size in code. Binding tags each row with its
 * position and registers this adapter as the click handler. onClick hands that position to
 * listener, if one is set.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovia.allpointsrewards.model.ProductBrandList;
import com.evrovia.allpointsrewards.view.deals.viewholder.ProductViewHolder;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * The brand adapter
 */
public final class ProductBrandAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {

    /**
     * The brands
     */

    public ArrayList<ProductBrandList> brands;

    /**
     * The adapter view holder
     */
    private ProductViewHolder holder;

    /**
     * The layout resource id
     */
    private int layoutResId;

    /**
     * The context
     */
    private Context context;

    /**
     * Optional receiver of tapped brand positions; taps are ignored while it is null.
     */
    public ItemPositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        // Inflated with no parent, so the root layout parameters of the row layout are not
        // applied.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                layoutResId, null);
        // The field holds only the most recently created holder.
        holder = new ProductViewHolder(view);
        return holder;
    }

    /**
     * The "" + concatenation shows a null brand name as "null".
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder recyclerViewHolder, final int i) {
        ((ProductViewHolder) recyclerViewHolder).productName.setText(""
                + brands.get(i).getBrandName());
        ((ProductViewHolder) recyclerViewHolder).itemView.setTag(i);
        ((ProductViewHolder) recyclerViewHolder).itemView.setOnClickListener(this);
    }


    /**
     * Constructor of the adapter class
     */
    public ProductBrandAdapter(final Context c,
                               final ArrayList<ProductBrandList> list) {
        this.context = c;
        layoutResId = R.layout.alllist_row_item;
        brands = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return brands != null ? brands.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer position tag set in onBindViewHolder.
        if(listener!=null)
            listener.onIndexSelected((int)v.getTag());
    }
}
