/*
 * Lists Categories as text-only rows, each giving the category name and, when it is nonzero, its
 * count. Every row is forced to full width and a fixed 48dp height when it is created. Binding
 * tags each row with its position and sets this adapter as its click handler. onClick passes the
 * tagged index to listener, if one is set.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.view.deals.viewholder.ProductViewHolder;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * The category count adapter during AllList
 */
public final class CategoryCountAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {

    /**
     * The categories
     */

    private ArrayList<Categories> categories;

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
     * Optional receiver of tapped positions; taps are ignored while it is null.
     */
    public ItemPositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                layoutResId, null);
        // The row is not inflated into a parent, so its size is set here in code instead.
        RelativeLayout.LayoutParams params;
        // Width fills the parent; 48dp goes through AllPointsUtils.dpToPx with the stored context
        // and is truncated to whole pixels.
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,(int) AllPointsUtils.dpToPx(48, context));
        if (view != null) {
            view.setLayoutParams(params);
        }
        // Only the latest holder is kept in the field; RecyclerView owns the returned one.
        holder = new ProductViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder recyclerViewHolder, final int i) {

      // A name "Snacks" with count 12 gives "Snacks (12)"; with count 0 the text is just "Snacks".
      if(categories.get(i).getCount()!=0)
        ((ProductViewHolder) recyclerViewHolder).productName.setText(
                categories.get(i).getCategoryName()
                      +" ("+categories.get(i).getCount()+")");
      else
        ((ProductViewHolder) recyclerViewHolder).productName.setText(
                categories.get(i).getCategoryName());
        ((ProductViewHolder) recyclerViewHolder).itemView.setTag(i);
        ((ProductViewHolder) recyclerViewHolder).itemView.setOnClickListener(this);
    }


    /**
     * Constructor of the adapter class
     */
    public CategoryCountAdapter(final Context c,
                               final ArrayList<Categories> list) {
        // The context is used only by the dpToPx call when rows are created.
        this.context = c;
        layoutResId = R.layout.alllist_row_item;
        categories = list;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The int cast unboxes the position tag set during binding.
        if(listener!=null)
            listener.onIndexSelected((int)v.getTag());
    }
}
