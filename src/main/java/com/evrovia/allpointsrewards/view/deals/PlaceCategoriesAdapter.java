/*
 * Shows place-detail categories followed by one footer row and reports taps on category rows by
 * index. getItemViewType marks the position equal to the list size as the footer (type 3) and
 * every other position as a category (type 2); onCreateViewHolder picks the layout and holder from
 * that type, and onBindViewHolder fills only category holders. Icons come either from a drawable
 * found by the category name or, for one group id, from a URL through imageLoader.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.PlaceDetailCategories;
import com.evrovia.allpointsrewards.view.deals.viewholder.DealCategoryViewHolder;
import com.evrovia.allpointsrewards.view.deals.viewholder.FooterViewHolder;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

/**
 * {Adapter to load place detail categories in recycler view}
 */

public final class PlaceCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private int layoutResId;
    private Context context;
    private ImageLoader imageLoader;
    private ArrayList<PlaceDetailCategories> placeDetailCategories;
    private ItemPositionListener clickListener;

    @Override
    public int getItemCount() {
        // One extra row for the footer, so 3 categories give 4 rows with the footer at position 3;
        // a null list gives no rows, not even the footer.
        return (null != placeDetailCategories ? placeDetailCategories.size() + 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view = null;
        // 2 must match the category value returned by getItemViewType; any other type builds the
        // footer.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) AllPointsUtils.dpToPx(48.0F, context));
            if (view != null) {
                view.setLayoutParams(params);
            }
            vh = new DealCategoryViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_footer_view, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) AllPointsUtils.dpToPx(0, context));
            if (view != null) {
                view.setLayoutParams(params);
            }
            vh = new FooterViewHolder(view);
        }

        return vh;
    }

    /**
     * Binds the category name and icon; the icon comes from a drawable unless the
     * category belongs to group 99999902, which loads it from its URL.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Footer holders are skipped, so position never indexes past the end of the list.
        if (holder1 instanceof DealCategoryViewHolder) {
            ((DealCategoryViewHolder) holder1).dealCategoryName.setText(placeDetailCategories.get(position).getName());
            ((DealCategoryViewHolder) holder1).icon.setDefaultImageResId(0);
            ((DealCategoryViewHolder) holder1).itemView.setTag(position);
            // Every group other than the compared id gets an empty URL, which drops any earlier
            // request on a recycled row, and a drawable named icn_detail_ plus the lowercased
            // name, so a name of Fuel looks up icn_detail_fuel; getIdentifier returns 0 when no
            // such drawable exists, which leaves no default image.
            if (!TextUtils.equals(placeDetailCategories.get(position).getGroupId(), "99999902")) {
                ((DealCategoryViewHolder) holder1).icon.setImageUrl("", imageLoader);
                ((DealCategoryViewHolder) holder1).icon.setDefaultImageResId(
                        context.getResources().getIdentifier(
                                "icn_detail_" + placeDetailCategories.get(position).getName().toString().toLowerCase(), "drawable", context.getPackageName()));
            } else {
                // In the URL group only a non-blank URL is requested; StringUtils.isNotBlank also
                // rejects whitespace-only values.
                if (placeDetailCategories.get(position).getImageUrl() != null && org.apache.commons.lang3.StringUtils.isNotBlank(placeDetailCategories.get(position).getImageUrl())) {
                    ((DealCategoryViewHolder) holder1).icon.setImageUrl(placeDetailCategories.get(position).getImageUrl(), imageLoader);
                }
            }

            ((DealCategoryViewHolder) holder1).itemView.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View v) {
        // Only category rows set a listener, so the tag read here is always an Integer position.
        if (clickListener != null)
            clickListener.onIndexSelected((int) v.getTag());
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, so with 3 categories position 3 gives 3 and positions 0
        // to 2 give 2; RecyclerView only asks for positions below getItemCount, which is 0 for a
        // null list.
        boolean isFooterPosition = (position == placeDetailCategories.size());
        return isFooterPosition ? 3 : 2;
    }
}
