/*
 * Lists place categories as 48dp rows, each with a name and, when the category has a non-blank
 * image URL, an icon loaded through the application's shared Volley ImageLoader. Rows carry their
 * position as a view tag, and clicks go to the adapter, which hands that index to clickListener
 * when it is set. categories is public, and getItemCount reads whatever list reference is held at
 * the time.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.view.deals.viewholder.DealCategoryFlipViewHolder;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * {Adapter to load place categories in recycler view}
 */

public final class CategoryPlacesAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public ItemPositionListener clickListener;
    public ArrayList<Categories> categories;
    /**
     * Taken once in the constructor from the application singleton, so that instance must exist
     * before the adapter is built.
     */
    protected ImageLoader imageLoader;
    private DealCategoryFlipViewHolder lastHolder;
    private int layoutResId;
    private Context context;

    public CategoryPlacesAdapter(Context context, ArrayList<Categories> categories) {
        this.context = context;
        this.layoutResId = R.layout.listitem_places_category;
        this.categories = categories;
        // All rows share this loader, so icon requests go through the same cache.
        this.imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return (null != categories ? categories.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // With a null parent the XML root params are not applied, so the 48dp height is set by
        // hand below.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) AllPointsUtils.dpToPx(48.0F, context));
        if (view != null) {
            view.setLayoutParams(params);
        }
        // Replaced on every creation; it only ever refers to the newest holder.
        lastHolder = new DealCategoryFlipViewHolder(view);
        return lastHolder;
    }

    /**
     * Binds the category name and, when a URL is present, its icon.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DealCategoryFlipViewHolder holder1 = ((DealCategoryFlipViewHolder) holder);
            // Concatenation turns a null name into the text null instead of throwing.
            holder1.categoryName.setText("" + categories.get(position).getCategoryName());
            holder1.itemView.setTag(position);
            holder1.itemView.setOnClickListener(this);

            // StringUtils.isNotBlank also rejects empty and whitespace-only URLs, so those rows
            // take the hidden branch.
            if (categories.get(position).getImageUrl() != null && org.apache.commons.lang3.StringUtils.isNotBlank(categories.get(position).getImageUrl())) {
                holder1.icon.setImageUrl(categories.get(position).getImageUrl(), imageLoader);
                holder1.flipper.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE keeps the icon's space so names stay aligned across rows, and it hides
                // an icon left over from a recycled row.
                holder1.flipper.setVisibility(View.INVISIBLE);

            }

        holder1.itemView.setTag(position);
        holder1.itemView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The tag is the Integer position set during binding.
        if (clickListener != null)
            clickListener.onIndexSelected((int) v.getTag());
    }

}
