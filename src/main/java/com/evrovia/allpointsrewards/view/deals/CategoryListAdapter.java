/*
 * Shows category names as fixed-height rows in a RecyclerView and reports taps as row indices.
 * Each bound row stores its position as a view tag and sends clicks to the adapter itself, which
 * passes that tag to clickListener when one is set. A null list gives zero rows.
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
 * {Adapter to load categories in recycler view}
 */

public final class CategoryListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Assigned by the caller; while it is null, taps on rows are ignored.
     */
    public ItemPositionListener clickListener;
    private int layoutResId;
    private Context context;
    private ArrayList<Categories> categories;
    /**
     * Overwritten on every onCreateViewHolder call, so it holds only the most recently created
     * holder.
     */
    private ProductViewHolder lastHolder;

    public CategoryListAdapter(Context context, ArrayList<Categories> categories) {
        this.context = context;
        this.layoutResId = R.layout.alllist_row_item;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView never calls onBindViewHolder with a
        // position to index.
        return (null != categories ? categories.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating with a null parent drops the root layout params from the XML, which is why
        // explicit params are set right after.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
        // Full width, and a height of 48dp converted to pixels using the adapter's own context.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) AllPointsUtils.dpToPx(48.0F, context));
        if (view != null) {
            view.setLayoutParams(params);
        }
        lastHolder = new ProductViewHolder(view);
        return lastHolder;
    }

    /**
     * Binds the category name at the given position and makes the row clickable.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder holder1 = ((ProductViewHolder) holder);
        // The string concatenation converts the name to text, so a null name is shown as the text
        // null rather than throwing.
        holder1.productName.setText("" + categories.get(position).getCategoryName());
        // The position must be written on every bind because recycled row views move between
        // positions; onClick reads it back.
        holder1.itemView.setTag(position);
        holder1.itemView.setOnClickListener(this);
        holder1.itemView.setTag(position);
        holder1.itemView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The cast to int relies on onBindViewHolder having stored an Integer position as the tag.
        if (clickListener != null)
            clickListener.onIndexSelected((int) v.getTag());
    }

}
