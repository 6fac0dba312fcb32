/*
 * Shows a list of Categories as rows with a name and a remotely loaded image, and reports a tapped
 * row to listener by its position. The constructor fixes the row layout and takes the shared
 * ImageLoader from the application instance. onBindViewHolder tags each row with its position and
 * registers the adapter itself as the click handler. onClick then reads that tag back and passes
 * it on. The adapter keeps the caller's list object itself, so later changes to that list show up
 * here.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.view.deals.viewholder.CategoryImageViewHolder;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * The category adapter for Category List
 */
public final class CategoryAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {

    /**
     * The categories
     */

    public ArrayList<Categories> categories;

    /**
     * The adapter view holder
     */
    private CategoryImageViewHolder holder;

    /**
     * The layout resource id
     */
    private int layoutResId;

    /**
     * The context
     */
    private Context context;

    /**
     * The image loader
     */
    private ImageLoader imageLoader = null;

    /**
     * Receives the position of a tapped row; it is optional, and taps are dropped while it is
     * null.
     */
    public ItemPositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        // With a null parent, the layout parameters on the row layout's root are not applied by
        // the inflater.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                layoutResId, null);
        // The holder field only remembers the most recently created holder; each call still
        // returns its own new one.
        holder = new CategoryImageViewHolder(view);
        return holder;
    }

    /**
     * The "" + concatenation turns a null category name into the text "null".
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder recyclerViewHolder, final int i) {
        ((CategoryImageViewHolder) recyclerViewHolder).categoryName.setText(""
                + categories.get(i).getCategoryName());
        ((CategoryImageViewHolder) recyclerViewHolder).categoryImage.setImageUrl(categories.get(i).getImageUrl(),imageLoader);

        ((CategoryImageViewHolder) recyclerViewHolder).itemView.setTag(i);
        ((CategoryImageViewHolder) recyclerViewHolder).itemView.setOnClickListener(this);
    }


    /**
     * Constructor of the adapter class
     */
    public CategoryAdapter(final Context c,
                               final ArrayList<Categories> list) {
        this.context = c;
        layoutResId = R.layout.category_list_row;
        categories = list;
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never asks onBindViewHolder for an index.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer position stored with setTag in onBindViewHolder.
        if(listener!=null)
            listener.onIndexSelected((int)v.getTag());
    }
}
